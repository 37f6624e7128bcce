// Stand-in for the ArcGIS Runtime tiled map layer (no vendor code): keeps its address; no tiles are fetched or drawn.
package com.esri.android.map.ags;

import com.esri.android.map.Layer;
import com.esri.core.io.UserCredentials;

public class ArcGISTiledMapServiceLayer extends Layer {

	private final UserCredentials credentials;

	public ArcGISTiledMapServiceLayer(String url, UserCredentials credentials) {
		super(url);
		this.credentials = credentials;
	}
}
