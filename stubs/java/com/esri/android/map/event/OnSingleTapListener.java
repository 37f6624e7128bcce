// Stand-in for the ArcGIS Runtime tap listener (no vendor code): told the screen point of a tap on the map.
package com.esri.android.map.event;

public interface OnSingleTapListener {

	void onSingleTap(float x, float y);
}
