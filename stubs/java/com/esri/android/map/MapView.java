// Stand-in for the ArcGIS Runtime map view (no vendor code): keeps its layers, a centre and a resolution
// (map units a pixel), draws its layers plainly, turns taps into map points and shows a callout. Once it
// has a size it frames the features its layers' services hold (MapServerData) and reports INITIALIZED.
package com.esri.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.geometry.Unit;
import com.esri.core.tasks.ags.MapServerData;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Layer> layers = new ArrayList<Layer>();
	private final SpatialReference spatialReference = new SpatialReference(Unit.create(9001));
	private final LocationService locationService;
	private final Callout callout = new Callout(this);
	private OnSingleTapListener singleTapListener;
	private OnStatusChangedListener statusChangedListener;
	private boolean loaded;
	private Point center;
	private double resolution = 1;
	private Point calloutPoint;
	private View calloutView;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		locationService = new LocationService(context);
	}

	public void addLayer(Layer layer) {
		layers.add(layer);
		layer.map = this;
		invalidate();
	}

	public List<Layer> getLayers() {
		return layers;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public SpatialReference getSpatialReference() {
		return spatialReference;
	}

	public LocationService getLocationService() {
		return locationService;
	}

	public Callout getCallout() {
		return callout;
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		singleTapListener = listener;
	}

	public void setOnStatusChangedListener(OnStatusChangedListener listener) {
		statusChangedListener = listener;
	}

	public Point getCenter() {
		return center;
	}

	/** The visible part of the map. */
	public Envelope getExtent() {
		return new Envelope(center, getWidth() * resolution, getHeight() * resolution);
	}

	/** Centres on point and zooms in by factor; before the map is loaded there is nothing to zoom. */
	public void zoomTo(Point point, float factor) {
		if (loaded && point != null) {
			center = point;
			resolution /= factor;
			refresh();
		}
	}

	/**
	 * The animated flag is ignored in this stub, which jumps straight to the point, unlike ArcGIS
	 * Runtime, whose map view can animate the move when asked.
	 */
	public void centerAt(Point point, boolean animated) {
		center = point;
		refresh();
	}

	public Point toMapPoint(float x, float y) {
		return new Point(center.getX() + (x - getWidth() / 2f) * resolution, center.getY() - (y - getHeight() / 2f) * resolution);
	}

	public Point toScreenPoint(Point point) {
		return new Point(getWidth() / 2f + (point.getX() - center.getX()) / resolution,
				getHeight() / 2f - (point.getY() - center.getY()) / resolution);
	}

	public Path toScreenPath(Polygon polygon) {
		Path path = new Path();
		for (int i = 0; i < polygon.getPointCount(); i++) {
			Point p = toScreenPoint(polygon.getPoint(i));
			if (i == 0) {
				path.moveTo((float) p.getX(), (float) p.getY());
			} else {
				path.lineTo((float) p.getX(), (float) p.getY());
			}
		}
		path.close();
		return path;
	}

	/** Nothing runs in the background to pause. */
	public void pause() {
	}

	public void unpause() {
	}

	void showCallout(Point point, View view) {
		if (calloutView != null) {
			removeView(calloutView);
		}
		calloutPoint = point;
		calloutView = view;
		addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void refresh() {
		requestLayout();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (loaded || w == 0 || h == 0) {
			return;
		}
		// 首次有尺寸时按各图层服务的数据范围取景
		Envelope full = new Envelope();
		for (Layer layer : layers) {
			if (layer.getUrl() != null && !MapServerData.extent(layer.getUrl()).isEmpty()) {
				full.merge(MapServerData.extent(layer.getUrl()));
			}
		}
		center = full.isEmpty() ? new Point(0, 0) : full.getCenter();
		resolution = full.isEmpty() ? 1 : Math.max(full.getWidth() / w, full.getHeight() / h) * 1.1;
		loaded = true;
		post(new Runnable() {
			@Override
			public void run() {
				if (statusChangedListener != null) {
					statusChangedListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (calloutView != null && loaded) {
			// 气泡底边中点对准地图点
			Point p = toScreenPoint(calloutPoint);
			int w = calloutView.getMeasuredWidth(), h = calloutView.getMeasuredHeight();
			int x = (int) p.getX() - w / 2, y = (int) p.getY() - h;
			calloutView.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(238, 238, 230));
		if (loaded) {
			for (Layer layer : layers) {
				layer.draw(canvas, this);
			}
		}
	}

	/**
	 * Every finger lift counts as a tap here, even at the end of a drag, and touch never pans or
	 * zooms the map, unlike ArcGIS Runtime, whose map view pans and pinch-zooms under touch and
	 * reports only true single taps.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && singleTapListener != null) {
			singleTapListener.onSingleTap(event.getX(), event.getY());
		}
		return true;
	}
}
