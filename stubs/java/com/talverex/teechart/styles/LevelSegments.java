// Stands in for TeeChart's LevelSegments: the line pieces of one contour level, each a run of
// points in axis values.
package com.talverex.teechart.styles;

import com.talverex.teechart.PointDouble;

import java.util.ArrayList;

public class LevelSegments extends ArrayList<LevelSegments.Segment> {

	public static class Segment {
		public int count;
		public PointDouble[] points = new PointDouble[0];
	}

	public Segment getItem(int index) {
		return get(index);
	}
}
