/*
 * Holds one contour level of a Contour series: its threshold value, an optional color and pen, and
 * the segments traced at that level. Color and pen fall back to the series when they are not set.
 * Changing the color or threshold turns the series' automatic levels off. Hit testing runs in two
 * stages: clicked walks the segments, and clickedSegment tests each line piece of one segment
 * against screen points built by getSegmentPoints from the horizontal and Z axes.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.Point;

public class ContourLevel 
{
	protected LevelSegments segments = new LevelSegments();
	
	private Color color; 
	private ChartPen pen;
	private double upTo;
	private Contour iSeries;
	
	private int index;
	
	public ContourLevel(Contour iSeries)
	{
		super();
		this.iSeries = iSeries;
		this.index = 0;
	}
	
	public ContourLevel(Contour iSeries,int index)
	{
		super();
		this.iSeries = iSeries;
		this.index = index;
	}

	public Color internalColor()
	{
		// An EMPTY color means no explicit color, so the series color for this level's threshold
		// is used instead.
		return color.equals(Color.EMPTY) ? iSeries.getValueColorValue(getUpToValue()) : color;
	}

	private void checkAuto()
	{
		// While the series itself is rebuilding its levels, edits made here leave automatic levels
		// on.
		if (!iSeries.iModifyingLevels) iSeries.setAutomaticLevels(false);
	}

	public ChartPen getPen()
	{
		if (pen==null) pen=new ChartPen(iSeries.chart);
		return pen;
	}

	public void setPen(ChartPen pen)
	{
		this.pen=pen;
		iSeries.invalidate();
	}

	protected ChartPen getInternalPen()
	{
		return (pen != null) ? pen : iSeries.getPen();
	}

	/**
	 * level is both input and output: on a hit, x holds the segment index and y the line piece
	 * within it, and on a miss both become -1.
	 */
	public boolean clicked(int x, int y, Point level)
	{
		boolean result=false;
		
		for (int t=0;t<segments.size();t++)
		{
			Point p = new Point(t, level.y);
			
			if (clickedSegment(x, y, p))
			{
				level.x = t;
				level.y = p.y;
				result=true;
				break;
			}
		}

		if (!result)
		{
			level.x = -1;
			level.y = -1;
		}
		
		return result;
	}

	public boolean clickedSegment(int x, int y, Point index)
	{
		boolean result=false;
		Point p = new Point(x, y);
		
		// With a chart, the mouse point is projected back to 2D at the series' middle Z depth so
		// it matches the axis-computed segment points.
		if (iSeries.chart!=null)
			p = iSeries.chart.getGraphics3D().calculate2DPosition(x, y, iSeries.middleZ);

		Point[] spoints = getSegmentPoints(index.x);
		
		final Point point = new Point(p.x, p.y);
		
		// Consecutive point pairs are tested with a tolerance of 4, so a segment with fewer than
		// two points never reports a hit.
		for (int t=0;t<spoints.length-1;t++)
			if (Graphics3D.pointInLineTolerance(point, spoints[t], spoints[t+1], 4))
			{
				index.y = t;
				result=true;
				break;
			}

		if (!result)
			index.y = -1;
		
		return result;
	}

	public Point[] getSegmentPoints(int index)
	{
		int points = segments.getItem(index).count;
		Point[] spoints = new Point[points];
		
		Axis hA = iSeries.getHorizAxis();
		Axis zA = iSeries.getZAxis();
		
		for (int t=0;t<points;t++)
		{
			// Segment points keep X in x and Z in y, mapped through the horizontal and Z axes
			// respectively.
			int xx = hA.calcXPosValue(segments.getItem(index).points[t].x);
			int yy = zA.calcPosValue(segments.getItem(index).points[t].y);
			spoints[t] = new Point(xx, yy);
		}
		
		return spoints;
	}

	public void setColor(Color color)
	{
		this.color = color;
		
		if (iSeries!=null)
			iSeries.invalidate();
		
		// A pen set explicitly follows the new color, while a null pen keeps following the series
		// pen.
		if (pen!=null)
			pen.color = color;
		
		checkAuto();
	}
	
	private void setUpTo(double value)
	{
		upTo=value;
		checkAuto();
	}
	
	public boolean defaultPen()
	{
		return pen == null;
	}

    public double getUpToValue()
    {
        return upTo;
    }
    
    public void setUpToValue(double upTo)
    {
        setUpTo(upTo);
    }
    
    public Color getColor()
    {
        return color;
    }
}
