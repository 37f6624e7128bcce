// Stand-in for the Baidu location listener (no vendor code): told each position the device reports.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
