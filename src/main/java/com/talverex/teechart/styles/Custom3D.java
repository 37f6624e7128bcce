/*
 * Base for series whose points carry a Z value besides X and Y, kept in a third ValueList,
 * vzValues. The array and list add overloads replace the whole Z list at once, then hand X and Y
 * to the inherited two-list add. The single-point overloads stage Z in tempValue just before
 * calling the inherited X/Y add. Z values also place marks through the depth axis, and calcZOrder
 * sets the chart's maximum Z order to timesZOrder.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.languages.Language;

import java.util.ArrayList;

public abstract class Custom3D extends Series
{
	private int timesZOrder=3;
	
	protected ValueList vzValues;
	
	protected Custom3D(IBaseChart c)
	{
		super(c);
		hasZValues=true;
		calcVisiblePoints=false;
		// X values are left unordered, so points keep the order in which they were added.
		vzValues = new ValueList(this, Language.getString("ValuesZ"));
		vxValues.setOrder(ValueListOrder.NONE);
	}

	protected Custom3D()
	{
		this(null);
	}

	public void calcZOrder()
	{
		super.calcZOrder();
		chart.setMaxZOrder(timesZOrder);
	}

	protected void drawMark(int valueIndex, String s, SeriesMarksPosition aMarkPos)
	{
		// Each mark is moved to its point's depth and given its arrow length before the base class
		// draws it.
		getMarks().setZPosition(calcZPos(valueIndex));
		getMarks().applyArrowLength(aMarkPos);
		super.drawMark(valueIndex, s, aMarkPos);
	}

	protected void prepareLegendCanvas(IGraphics3D g,int x,Color color,ChartBrush brush)
	{
		super.prepareLegendCanvas(g,x,color,brush);
		// A continuous legend symbol is drawn without an outline pen.
		if (chart.getLegend().getSymbol().getContinuous())
			g.getPen().setVisible(false);
	}

	public ValueList getZValues()
	{
		return vzValues;
	}

	public void add( double[] xvalues, double[] yvalues, double[] zvalues, Color[] colors)
	{
		// The given colors replace any earlier per-point colors before the values are added.
		getColors().clear();
		for (int t=0;t<colors.length;t++)
			getColors().add(colors[t]);
		add(xvalues, yvalues, zvalues);
	}

	public void add( double[] xvalues, double[] yvalues, double[] zvalues)
	{
		// The Z array is assigned as is and its count is taken from yvalues, so zvalues needs at
		// least yvalues.length entries; clearing statsOk marks the cached Z statistics as stale.
		int len=yvalues.length;
		getZValues().count=len;
		getZValues().value=zvalues;
		getZValues().statsOk=false;
		add(xvalues,yvalues);
	}

	public void add( ArrayList xvalues, ArrayList yvalues, ArrayList zvalues, ArrayList colors)
	{
		getColors().clear();
		for (int t=0;t<colors.size();t++)
			getColors().add((Color) colors.get(t));
		add(xvalues, yvalues, zvalues);
	}

	public void add( ArrayList xvalues, ArrayList yvalues, ArrayList zvalues)
	{
		int len=yvalues.size();
		vzValues.count=len;
		// The list is turned into a double array of len entries, with the count again taken from
		// yvalues.
		vzValues.value=convertArray(zvalues, len); 
		vzValues.statsOk=false;
		add(xvalues,yvalues);
	}

	public int add(double xvalue, double yvalue, double zvalue)
	{
		return add(xvalue, yvalue, zvalue, "", Color.EMPTY);
	}

	public int add(double xvalue, double yvalue, double zvalue, Color color)
	{
		return add(xvalue, yvalue, zvalue, "", color);
	}
	
	public int add(double xValue, double yValue, double zValue, String label)
	{
		return add(xValue,yValue,zValue,label,Color.EMPTY);
	}

	public int add(double xValue, double yValue, double zValue, String label, Color color)
	{
		// The Z value is staged in tempValue immediately before the X/Y add that appends the
		// point.
		vzValues.tempValue=zValue;
		return add(xValue,yValue,label,color);
	}
	
	public int add(DateTime xDate, double yValue, double zValue, String label, Color color)
	{
		vzValues.tempValue=zValue;
		return add(xDate,yValue,label,color);
	}

	protected int calcZPos(int valueIndex)
	{
		// Converts the point's Z value into a screen depth using the depth axis.
		return chart.getAxes().getDepth().calcYPosValue(vzValues.value[valueIndex]);
	}

	public boolean isValidSourceOf(Series s)
	{
		return (s instanceof Custom3D);
	}

	public double getMaxZValue()
	{
		return vzValues.getMaximum();
	}

	public double getMinZValue()
	{
		return vzValues.getMinimum();
	}
	
    public int getTimesZOrder()
    {
        return timesZOrder;
    }
    
    public void setTimesZOrder(int timesZOrder)
    {
        this.timesZOrder=setIntegerProperty(this.timesZOrder, timesZOrder);
    }

	public SeriesXYPoint getPoint(int index)
	{
		// An XYZ point is returned, even though the declared type is the XY point.
		return new SeriesXYZPoint(this,index);
	}
}
