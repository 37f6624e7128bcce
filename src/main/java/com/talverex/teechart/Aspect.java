/*
 * Holds a chart's 3D view settings: the 3D switch, rotation, elevation, tilt, zoom, perspective,
 * offsets and related flags. Most setters go through TeeBase helpers, which return the new value
 * and invalidate the owning chart only when it changed, so setting an equal value triggers no
 * redraw. Smoothing settings are not stored here but forwarded to the chart's Graphics3D. The 3D
 * width and height are only read here, not set.
 */
package com.talverex.teechart;

import com.talverex.teechart.events.View3DEvent;

public final class Aspect extends TeeBase {

	/**
	 * Transient, so they are not serialized; no setter here assigns them.
	 */
	transient int width3D, height3D;

	private boolean bar3D = false;
	private boolean applyZOrder = true;
	private int chart3D = 15;
	private boolean clipPoints = true;
	private int elevation = 345;
	private int horizOffset;
	private double fontZoom = 100;
	private int orthoAngle = 45;
	private boolean orthogonal = true;
	private int perspective = 100;
	private int rotation = 345;
	private int tilt;
	private int vertOffset;
	private boolean view3D = true;
	private int zoom = 100;
	private boolean zoomText = true;	

	/**
	 * With no chart, setters still store values, but invalidate does nothing until a chart is set.
	 */
	public Aspect() {
		this(null);
	}

	public Aspect(IBaseChart chart) {
		super(chart);
	}

	public final int getRotation() {
		return rotation;
	}

	public final void setRotation(int value) {
		// Normalises into 0..359: Java's % keeps the sign of the dividend, so -30 % 360 is -30 and
		// the loop adds 360 to give 330, while 725 gives 5.
		int v = value % 360;

		while (v < 0)
			v += 360;

		rotation = setIntegerProperty(rotation, v);
	}

	public final int getElevation() {
		return elevation;
	}

	public final void setElevation(int value) {
		// Same wrap as rotation, so -15 becomes 345, which is the default.
		int v = value % 360;

		while (v < 0)
			v += 360;

		elevation = setIntegerProperty(elevation, v);
	}

	public final int getTilt() {
		return tilt;
	}

	public final void setTilt(int value) {
		tilt = setIntegerProperty(tilt, value);
	}

	public final boolean getApplyZOrder() {
		return applyZOrder;
	}

	public final void setApplyZOrder(boolean value) {
		applyZOrder = setBooleanProperty(applyZOrder, value);
	}

	public final boolean getClipPoints() {
		return clipPoints;
	}

	public final void setClipPoints(boolean value) {
		clipPoints = setBooleanProperty(clipPoints, value);
	}

	public final boolean getOrthogonal() {
		return orthogonal;
	}

	public final void setOrthogonal(boolean value) {
		orthogonal = setBooleanProperty(orthogonal, value);
	}

	public final boolean getSmoothingMode() {
		// Returns false when there is no chart or no graphics yet.
		return (chart != null && chart.getGraphics3D() != null) ? chart
				.getGraphics3D().getSmoothingMode() : false;
	}

	public final void setSmoothingMode(boolean value) {
		if (chart != null && chart.getGraphics3D() != null)
			chart.getGraphics3D().setSmoothingMode(value);
	}

	public final boolean getTextSmooth() {
		// Unlike the other smoothing accessors this one checks nothing, so it needs both the chart
		// and its graphics to be present.
		return chart.getGraphics3D().getTextSmooth();
	}

	public final void setTextSmooth(boolean value) {

		if (chart != null && chart.getGraphics3D() != null)
			chart.getGraphics3D().setTextSmooth(value);
	}

	public final int getZoom() {
		return zoom;
	}

	public final void setZoom(int value) {
		zoom = setIntegerProperty(zoom, value);
	}

	public final int getPerspective() {
		return perspective;
	}

	public final void setPerspective(int value) {
		perspective = setIntegerProperty(perspective, value);
	}

	public final int getOrthoAngle() {
		return orthoAngle;
	}

	public final void setOrthoAngle(int value) {
		orthoAngle = setIntegerProperty(orthoAngle, value);
	}

	public final int getChart3DPercent() {
		return chart3D;
	}

	public final void setChart3DPercent(int value) {
		chart3D = setIntegerProperty(chart3D, value);
	}

	public final int getWidth3D() {
		return width3D;
	}

	public final int getHeight3D() {
		return height3D;
	}

	public final int getHorizOffset() {
		return horizOffset;
	}
	
	public final double getFontZoom() {
		return fontZoom;
	}

	public final void setFontZoom(double value) {
		fontZoom = setDoubleProperty(fontZoom, value);
	}	

	public final void setHorizOffset(int value) {
		horizOffset = setIntegerProperty(horizOffset, value);
	}

	public final int getVertOffset() {
		return vertOffset;
	}

	public final void setVertOffset(int value) {
		vertOffset = setIntegerProperty(vertOffset, value);
	}

	public final boolean getView3D() {
		return view3D;
	}

	public final void setView3D(boolean value) {
		view3D = setBooleanProperty(view3D, value);
		// The event is broadcast on every call, even when the value is unchanged, and this line
		// needs a non-null chart.
		chart.broadcastEvent(new View3DEvent());
	}

	public final boolean getZoomText() {
		return zoomText;
	}

	public final void setZoomText(boolean value) {
		zoomText = setBooleanProperty(zoomText, value);
	}

	public void assign(Aspect aspect) {
		// Copies fields directly, so no invalidate is triggered; fontZoom, bar3D and the 3D sizes
		// are not copied.
		applyZOrder = aspect.applyZOrder;
		chart3D = aspect.chart3D;
		clipPoints = aspect.clipPoints;
		elevation = aspect.elevation;
		horizOffset = aspect.horizOffset;
		orthoAngle = aspect.orthoAngle;
		orthogonal = aspect.orthogonal;
		perspective = aspect.perspective;
		rotation = aspect.rotation;
		tilt = aspect.tilt;
		vertOffset = aspect.vertOffset;
		view3D = aspect.view3D;
		zoom = aspect.zoom;
		zoomText = aspect.zoomText;
	}

	public boolean isBar3D() {
		return bar3D;
	}

	public void setBar3D(boolean bar3D) {
		// Plain assignment, so changing it does not invalidate the chart.
		this.bar3D = bar3D;
	}	
	
}
