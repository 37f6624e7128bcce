/*
 * Performs one blocking JSON POST to the app's service and returns the parsed reply. In encrypted
 * mode it sends an RSA public key with the request and decrypts the reply with the matching
 * private key. doConnection adds fields to the caller's param, opens the connection with one
 * retry, writes the body, reads a 200 response, decrypts it if needed and parses it. The static
 * mHeader carries a value between calls: what the server returns in the "test" header is sent back
 * as "testos" on later requests, including those made by ServiceThread. LoginModule and
 * UpdateModule call it from their own threads, since it blocks and may sleep.
 */
package com.ralsarex.remote;

import android.content.Context;
import android.text.TextUtils;

import com.ralsarex.R;
import com.ralsarex.utils.NetworkUtil;
import com.ralsarex.utils.RSAHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectionModule {
	private Context mContext;
	private boolean mIsEncrypted;
	
	public ConnectionModule(Context ctx, boolean isEncrypted){
		mContext = ctx;
		mIsEncrypted = isEncrypted;
	}
	
	public JSONObject doConnection(String httpUrl, JSONObject param) throws JSONException, SocketTimeoutException, ConnectTimeoutException, Exception{
		int i = 0;
		HttpURLConnection conn = null;
		JSONObject jsonObject = null;
		PrivateKey privateKey = null;
		// The public key travels in the request as publicKeyStr. The private key from the same
		// pair is kept to decrypt the body later.
		if(mIsEncrypted){
			RSAHelper rsa = RSAHelper.getInstance();
			PublicKey publicKey = (RSAPublicKey) rsa.getKeyPair().getPublic();
			String pubKeyStr = RSAHelper.getKeyString(publicKey);
			param.put("publicKeyStr", pubKeyStr);
			privateKey = (RSAPrivateKey) rsa.getKeyPair().getPrivate();
		}
		param.put("mobileType", "android-phone");
		// When servicePath is HTTPS, a TLS context built with default key and trust managers
		// becomes the process-wide default socket factory for every HttpsURLConnection.
		if(mContext.getString(R.string.servicePath).startsWith("https")){
			SSLContext sc = SSLContext.getInstance("TLS");
	        sc.init(null, null, new SecureRandom());      
	        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		// There are at most two attempts. A failure before any connection object exists is retried
		// after 3 seconds and rethrown on the second attempt. If a connection object already
		// exists, it is disconnected and the loop waits 3 seconds before moving on.
		for(i = 0; i < 2; i ++){
			try{
                final NetworkUtil netWork = new NetworkUtil(mContext);
    	        if(!netWork.isNetworkAvailable()){
    	        	throw new Exception(mContext.getString(R.string.networkError));
    	        }
    	        String targetUrl;
    	        // Absolute URLs are used as given. A bare service name such as "UserinfoService"
    	        // is appended to servicePath + serviceUrl.
    	        if(httpUrl.startsWith("http") || httpUrl.startsWith("https")){
    	        	targetUrl = httpUrl;
    	        }else{
    	        	targetUrl = mContext.getString(R.string.servicePath) + mContext.getString(R.string.serviceUrl) + httpUrl;
    	        }
    			conn = netWork.getURLConnection(targetUrl);
    			conn.setRequestProperty("Content-type", "application/json");
    			conn.setUseCaches(false);
    			conn.setRequestMethod("POST");     
    			conn.setRequestProperty("testos", mHeader);
    			conn.setConnectTimeout(3000);
    			conn.setReadTimeout(6000);
    			conn.setDoOutput(true);
    			conn.setDoInput(true);
    	        conn.connect();
			}catch(Exception e){
	        	if(conn != null){
	        		conn.disconnect();
	        	}else if(i == 1){
	        		throw e;
	        	}
	        	TimeUnit.SECONDS.sleep(3);
	        	continue;
	        }
			break;
		}
        OutputStream outStream = conn.getOutputStream();
        // The request body is encoded as GB2312, so the server must decode it the same way.
        outStream.write(param.toString().getBytes("gb2312"));
        outStream.flush();
        outStream.close();
        if(conn.getHeaderField("test") != null){
        	mHeader = conn.getHeaderField("test");
        }
        StringBuffer sb = new StringBuffer();
        // Any non-200 status leaves sb empty, so the method returns null rather than throwing, and
        // callers must check for null.
        if (conn.getResponseCode() == 200) {
			BufferedReader inputReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));			
			String curLine = inputReader.readLine();
			// readLine drops line breaks, so a multi-line body is joined into one string before
			// decryption and parsing.
			while (curLine != null) {
				sb.append(curLine);
				curLine = inputReader.readLine();
			}
		}
        if(sb != null && !TextUtils.isEmpty(sb.toString())){
	        if(mIsEncrypted){
	            sb = new StringBuffer(RSAHelper.getDecryptedValue(sb.toString(), privateKey));
	        }
        	jsonObject = new JSONObject(sb.toString());
        }
        try{
			conn.disconnect();
		}
		catch(Exception e){
			
		}
		return jsonObject;
	}
	
	/**
	 * This value is shared by every ConnectionModule and ServiceThread in the process. It holds
	 * whatever "test" header any of them saw last.
	 */
	public static String mHeader = "";
}
