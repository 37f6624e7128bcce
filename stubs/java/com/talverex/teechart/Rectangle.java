// Stands in for TeeChart's Rectangle: a rectangle in pixels (left, top, width, height).
package com.talverex.teechart;

import com.talverex.teechart.drawing.Point;

import java.io.Serializable;

/**
 * Keeps left, top, width and height; contains treats points on the right and bottom edges as
 * inside.
 */
public class Rectangle implements Serializable {
	public static final Rectangle EMPTY = new Rectangle();

	public int x, y, width, height;

	public Rectangle() {
	}

	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle(Rectangle r) {
		this(r.x, r.y, r.width, r.height);
	}

	public static Rectangle fromLTRB(int left, int top, int right, int bottom) {
		return new Rectangle(left, top, right - left, bottom - top);
	}

	public int getLeft() {
		return x;
	}

	public int getTop() {
		return y;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean contains(int px, int py) {
		return px >= x && px <= getRight() && py >= y && py <= getBottom();
	}

	public boolean contains(Point p) {
		return contains(p.x, p.y);
	}
}
