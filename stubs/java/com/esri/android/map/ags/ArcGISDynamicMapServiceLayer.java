// Stand-in for the ArcGIS Runtime dynamic map layer (no vendor code): draws the outlines of the stand-in map
// server's features in its visible layers, at the layer's opacity.
package com.esri.android.map.ags;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.esri.android.map.Layer;
import com.esri.android.map.MapView;
import com.esri.core.io.UserCredentials;
import com.esri.core.tasks.ags.MapServerData;

public class ArcGISDynamicMapServiceLayer extends Layer {

	private final int[] visibleLayers;
	private final UserCredentials credentials;

	public ArcGISDynamicMapServiceLayer(String url, int[] visibleLayers, UserCredentials credentials) {
		super(url);
		this.visibleLayers = visibleLayers;
		this.credentials = credentials;
	}

	@Override
	public void draw(Canvas canvas, MapView map) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.DKGRAY);
		paint.setAlpha((int) (255 * getOpacity()));
		for (MapServerData.Feature feature : MapServerData.features(getUrl())) {
			for (int id : visibleLayers) {
				if (id == feature.layer) {
					canvas.drawPath(map.toScreenPath(feature.geometry), paint);
				}
			}
		}
	}
}
