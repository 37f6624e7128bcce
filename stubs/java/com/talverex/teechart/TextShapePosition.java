// Stands in for TeeChart's TextShapePosition: a TextShape with bounds of its own, placed where it
// is told when its position is custom.
package com.talverex.teechart;

/**
 * Keeps bounds of its own, which the setters change in place. The custom-position flag is only
 * stored, because paint always draws at those bounds.
 */
public class TextShapePosition extends TextShape {
	private boolean customPosition;
	private Rectangle shapeBounds = new Rectangle();

	public TextShapePosition(IBaseChart chart) {
		super(chart);
	}

	public boolean getCustomPosition() {
		return customPosition;
	}

	public void setCustomPosition(boolean value) {
		customPosition = setBooleanProperty(customPosition, value);
	}

	public Rectangle getShapeBounds() {
		return shapeBounds;
	}

	public void setShapeBounds(Rectangle value) {
		shapeBounds = value;
	}

	public int getLeft() {
		return shapeBounds.x;
	}

	public void setLeft(int value) {
		shapeBounds.x = setIntegerProperty(shapeBounds.x, value);
	}

	public int getTop() {
		return shapeBounds.y;
	}

	public void setTop(int value) {
		shapeBounds.y = setIntegerProperty(shapeBounds.y, value);
	}

	public int getWidth() {
		return shapeBounds.width;
	}

	public void setWidth(int value) {
		shapeBounds.width = setIntegerProperty(shapeBounds.width, value);
	}

	public int getHeight() {
		return shapeBounds.height;
	}

	public void setHeight(int value) {
		shapeBounds.height = setIntegerProperty(shapeBounds.height, value);
	}

	public void paint() {
		paint(chart.getGraphics3D(), shapeBounds);
	}
}
