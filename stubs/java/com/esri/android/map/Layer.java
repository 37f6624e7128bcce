// Stand-in for the ArcGIS Runtime map layer base (no vendor code): a service address and an opacity; draws nothing itself.
package com.esri.android.map;

import android.graphics.Canvas;

public class Layer {

	private final String url;
	private float opacity = 1f;
	MapView map;

	public Layer(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public float getOpacity() {
		return opacity;
	}

	public void draw(Canvas canvas, MapView map) {
	}
}
