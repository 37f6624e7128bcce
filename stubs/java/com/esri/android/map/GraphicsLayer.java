// Stand-in for the ArcGIS Runtime graphics layer (no vendor code): keeps the graphics added to it and draws
// each with its symbol.
package com.esri.android.map;

import android.graphics.Canvas;
import android.graphics.Path;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

public class GraphicsLayer extends Layer {

	private final List<Graphic> graphics = new ArrayList<Graphic>();

	public GraphicsLayer() {
		super(null);
	}

	/**
	 * addGraphic returns nothing in this stub, unlike ArcGIS Runtime, whose addGraphic returns the
	 * new graphic's int id.
	 */
	public void addGraphic(Graphic graphic) {
		graphics.add(graphic);
		if (map != null) {
			map.invalidate();
		}
	}

	public void removeAll() {
		graphics.clear();
		if (map != null) {
			map.invalidate();
		}
	}

	public List<Graphic> getGraphics() {
		return graphics;
	}

	@Override
	public void draw(Canvas canvas, MapView map) {
		for (Graphic graphic : graphics) {
			Envelope box = new Envelope();
			graphic.getGeometry().queryEnvelope(box);
			if (box.isEmpty()) {
				continue;
			}
			Path path = graphic.getGeometry() instanceof Polygon ? map.toScreenPath((Polygon) graphic.getGeometry()) : null;
			Point center = map.toScreenPoint(box.getCenter());
			graphic.getSymbol().draw(canvas, path, (float) center.getX(), (float) center.getY());
		}
	}
}
