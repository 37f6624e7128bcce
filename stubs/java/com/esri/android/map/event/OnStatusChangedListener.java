// Stand-in for the ArcGIS Runtime status listener (no vendor code): told when the map has been initialized.
package com.esri.android.map.event;

public interface OnStatusChangedListener {

	enum STATUS {
		INITIALIZED
	}

	void onStatusChanged(Object source, STATUS status);
}
