// Stand-in for the ArcGIS Runtime credentials (no vendor code): keeps the account and token address; nothing is sent.
package com.esri.core.io;

public class UserCredentials {

	private String userName;
	private String password;
	private String tokenServiceUrl;

	public void setUserAccount(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	public void setTokenServiceUrl(String tokenServiceUrl) {
		this.tokenServiceUrl = tokenServiceUrl;
	}
}
