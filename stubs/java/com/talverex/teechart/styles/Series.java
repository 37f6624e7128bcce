// Stands in for TeeChart's Series: a chart's list of points (x and y values, more lists for kinds
// that have them, a label and an optional colour each), with its colour, pen, brush, marks, title
// and axes. The points' main values are the y values, or the x values where yMandatory is false
// (horizontal bars); the other list holds the index the point was added at. The chart calls
// drawSeries, which draws the points whose index lies within the index axis's range; each kind
// of series draws its points in draw or drawValue. This base draws nothing itself.
package com.talverex.teechart.styles;

import com.talverex.teechart.DateTime;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.themes.Theme;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Series extends TeeBase implements ISeries {
	final ArrayList<ValueList> valueLists = new ArrayList<ValueList>();
	protected ValueList vxValues, vyValues, mandatory;
	protected boolean hasZValues, calcVisiblePoints = true, yMandatory = true;
	protected int middleZ;
	protected ChartBrush bBrush;
	private ChartPen pen;
	private SeriesMarks marks;
	private final StringList labels = new StringList();
	private final ArrayList<Color> colors = new ArrayList<Color>();
	private Color color;
	private boolean active = true, showInLegend = true, colorEach;
	private String title = "", valueFormat = "#,##0.##";
	private Axis vertAxis;
	private int firstVisible = -1, lastVisible = -1, updating;

	public Series() {
		this((IBaseChart) null);
	}

	public Series(IBaseChart chart) {
		super(chart);
		vxValues = new ValueList(this, "X");
		vyValues = new ValueList(this, "Y");
		mandatory = vyValues;
		bBrush = new ChartBrush(chart);
		pen = new ChartPen(chart);
		if (chart != null)
			chart.addSeries(this);
	}

	// Points

	public ValueList getXValues() {
		return vxValues;
	}

	public ValueList getYValues() {
		return vyValues;
	}

	public StringList getLabels() {
		return labels;
	}

	/** Colours given to single points; unset points draw in the series' colour. */
	public ArrayList<Color> getColors() {
		return colors;
	}

	public int getCount() {
		return mandatory.count;
	}

	public boolean getYMandatory() {
		return yMandatory;
	}

	public int add(double x, double y) {
		return add(x, y, "", Color.EMPTY);
	}

	/** Adds a point; the lists other than x and y take their tempValue. Returns its index. */
	public int add(double x, double y, String label, Color color) {
		vxValues.append(x);
		vyValues.append(y);
		for (int t = 2; t < valueLists.size(); t++)
			valueLists.get(t).append(valueLists.get(t).tempValue);
		int index = mandatory.count - 1;
		if (label != null && label.length() > 0)
			labels.setString(index, label);
		if (color != null && !color.equals(Color.EMPTY)) {
			while (colors.size() <= index)
				colors.add(null);
			colors.set(index, color);
		}
		if (updating == 0)
			invalidate();
		return index;
	}

	/** Adds the next point: value on the main list, the point's index on the other. */
	public int add(double value, String label, Color color) {
		int n = getCount();
		return yMandatory ? add(n, value, label, color) : add(value, n, label, color);
	}

	public int add(DateTime x, double y, String label, Color color) {
		return add(x.toDouble(), y, label, color);
	}

	/** Takes the arrays themselves as the x and y lists, without labels. */
	public void add(double[] x, double[] y) {
		vxValues.value = x;
		vyValues.value = y;
		vxValues.count = vyValues.count = y.length;
		vxValues.statsOk = vyValues.statsOk = false;
		invalidate();
	}

	public void add(ArrayList x, ArrayList y) {
		add(convertArray(x, y.size()), convertArray(y, y.size()));
	}

	protected double[] convertArray(ArrayList list, int count) {
		double[] result = new double[count];
		for (int t = 0; t < count; t++)
			result[t] = ((Number) list.get(t)).doubleValue();
		return result;
	}

	/** Copies the points of the first series of the list. */
	protected void addValues(ArrayList source) {
		Series s = (Series) source.get(0);
		clear();
		for (int i = 0; i < s.getCount(); i++) {
			for (int t = 2; t < valueLists.size() && t < s.valueLists.size(); t++)
				valueLists.get(t).tempValue = s.valueLists.get(t).value[i];
			add(s.vxValues.value[i], s.vyValues.value[i], s.labels.getString(i), s.getValueColor(i));
		}
	}

	public void clear() {
		for (ValueList v : valueLists) {
			v.count = 0;
			v.statsOk = false;
		}
		labels.clear();
		colors.clear();
		invalidate();
	}

	public void delete(int index) {
		delete(index, 1, true);
	}

	public void delete(int index, int count, boolean invalidate) {
		for (int n = 0; n < count; n++) {
			for (ValueList v : valueLists)
				v.removeAt(index);
			if (index < labels.size())
				labels.remove(index);
			if (index < colors.size())
				colors.remove(index);
		}
		if (invalidate)
			invalidate();
	}

	protected void swapValueIndex(int a, int b) {
		for (ValueList v : valueLists)
			v.swap(a, b);
		String s = labels.getString(a);
		labels.setString(a, labels.getString(b));
		labels.setString(b, s);
		while (colors.size() <= Math.max(a, b))
			colors.add(null);
		colors.set(a, colors.set(b, colors.get(a)));
	}

	public void beginUpdate() {
		updating++;
	}

	public void endUpdate() {
		if (--updating == 0)
			invalidate();
	}

	public double getMaxXValue() {
		return vxValues.getMaximum();
	}

	public double getMinXValue() {
		return vxValues.getMinimum();
	}

	public double getMaxYValue() {
		return vyValues.getMaximum();
	}

	public double getMinYValue() {
		return vyValues.getMinimum();
	}

	// Look

	public String getTitle() {
		return title;
	}

	public void setTitle(String value) {
		title = value == null ? "" : value;
		invalidate();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color value) {
		color = setColorProperty(color, value);
	}

	public boolean getColorEach() {
		return colorEach;
	}

	/** True: points without a colour of their own take the palette's colours in turn. */
	public void setColorEach(boolean value) {
		colorEach = setBooleanProperty(colorEach, value);
	}

	public Color getValueColor(int index) {
		Color c = index < colors.size() ? colors.get(index) : null;
		if (c != null && !c.equals(Color.EMPTY))
			return c;
		if (colorEach)
			return Theme.DefaultPalette[index % Theme.DefaultPalette.length];
		return color != null ? color : Color.GRAY;
	}

	public ChartPen getPen() {
		return pen;
	}

	public ChartBrush getBrush() {
		return bBrush;
	}

	public SeriesMarks getMarks() {
		if (marks == null)
			marks = new SeriesMarks(this);
		return marks;
	}

	public String getValueFormat() {
		return valueFormat;
	}

	/** DecimalFormat pattern of the values the marks show. */
	public void setValueFormat(String value) {
		valueFormat = value;
		invalidate();
	}

	public boolean getActive() {
		return active;
	}

	public void setActive(boolean value) {
		active = setBooleanProperty(active, value);
	}

	public boolean getVisible() {
		return active;
	}

	public boolean getShowInLegend() {
		return showInLegend;
	}

	public void setShowInLegend(boolean value) {
		showInLegend = setBooleanProperty(showInLegend, value);
	}

	public String getDescription() {
		return "";
	}

	public void repaint() {
		invalidate();
	}

	public void dispose() {
		if (chart != null)
			chart.removeSeries(this);
	}

	// Axes

	public Axis getHorizAxis() {
		return chart.getAxes().getBottom();
	}

	public Axis getVertAxis() {
		return vertAxis != null ? vertAxis : chart.getAxes().getLeft();
	}

	public void setVertAxis(Axis value) {
		vertAxis = value;
		invalidate();
	}

	/** False for kinds drawn without axes. */
	public boolean getUseAxis() {
		return true;
	}

	public int calcXPos(int index) {
		return getHorizAxis().calcXPosValue(vxValues.value[index]);
	}

	public int calcYPos(int index) {
		return getVertAxis().calcYPosValue(vyValues.value[index]);
	}

	/** The stand-in draws flat: every series starts at depth 0. */
	public int getStartZ() {
		return 0;
	}

	public void calcZOrder() {
	}

	public void calcHorizMargins(Margins margins) {
	}

	public void calcVerticalMargins(Margins margins) {
	}

	public int getFirstVisible() {
		return firstVisible;
	}

	public int getLastVisible() {
		return lastVisible;
	}

	/** The nearest point drawn, along the index axis; -1 when none is drawn. */
	public int clicked(int x, int y) {
		int result = -1, best = Integer.MAX_VALUE;
		for (int i = Math.max(0, firstVisible); i <= lastVisible; i++) {
			int d = Math.abs(yMandatory ? calcXPos(i) - x : calcYPos(i) - y);
			if (d < best) {
				best = d;
				result = i;
			}
		}
		return result;
	}

	// Drawing

	public void doBeforeDrawChart() {
	}

	/** Draws the points that lie within the index axis's range. */
	public void drawSeries() {
		Axis a = yMandatory ? getHorizAxis() : getVertAxis();
		ValueList at = yMandatory ? vxValues : vyValues;
		firstVisible = lastVisible = -1;
		for (int i = 0; i < getCount(); i++)
			if (!calcVisiblePoints || !getUseAxis() || (at.value[i] >= a.getMinimum() && at.value[i] <= a.getMaximum())) {
				if (firstVisible < 0)
					firstVisible = i;
				lastVisible = i;
			}
		if (firstVisible >= 0)
			draw();
	}

	/** The marks of the points drawn, when visible: values (or labels) centred above the points. */
	public void drawMarks() {
		if (firstVisible < 0 || !getMarks().getVisible())
			return;
		IGraphics3D g = chart.getGraphics3D();
		DecimalFormat f = new DecimalFormat(valueFormat);
		for (int i = firstVisible; i <= lastVisible; i++) {
			String s = getMarks().getStyle() == MarksStyle.LABEL ? labels.getString(i) : f.format(mandatory.value[i]);
			g.setFont(getMarks().getFont());
			SeriesMarksPosition p = new SeriesMarksPosition();
			p.width = g.textWidth(s) + 4;
			p.height = g.getFontHeight();
			p.leftTop = new Point(calcXPos(i) - p.width / 2, calcYPos(i) - p.height - 2);
			drawMark(i, s, p);
		}
	}

	protected void draw() {
		for (int i = firstVisible; i <= lastVisible; i++)
			drawValue(i);
	}

	public void drawValue(int valueIndex) {
	}

	protected void drawMark(int valueIndex, String s, SeriesMarksPosition position) {
		getMarks().paint(chart.getGraphics3D(),
				new Rectangle(position.leftTop.x, position.leftTop.y, position.width, position.height), s);
	}

	/** The colour box of a legend item: valueIndex -1 stands for the whole series. */
	public void drawLegend(IGraphics3D g, int valueIndex, Rectangle rect) {
		prepareLegendCanvas(g, valueIndex, valueIndex >= 0 ? getValueColor(valueIndex) : color != null ? color : Color.GRAY, bBrush);
		drawLegendShape(g, valueIndex, rect);
	}

	protected void prepareLegendCanvas(IGraphics3D g, int valueIndex, Color color, ChartBrush brush) {
		ChartBrush b = new ChartBrush(null);
		b.setColor(color);
		g.setBrush(b);
		g.setPen(new ChartPen(null, chart.getLegendPen().getColor(), chart.getLegendPen().getVisible()));
	}

	protected void drawLegendShape(IGraphics3D g, int legendIndex, Rectangle rect) {
		g.rectangle(rect);
	}

	// Sample values and the gallery

	public boolean canAddRandomPoints() {
		return true;
	}

	public int getNumSampleValues() {
		return numSampleValues();
	}

	protected int numSampleValues() {
		return 10;
	}

	public void createSubGallery(Gallery addTo) {
		addTo.createSubChart(getDescription());
	}

	public void setSubGallery(int index) {
	}

	public void prepareForGallery(boolean isEnabled) {
	}

	public void galleryChanged3D(boolean is3D) {
		chart.getAspect().setView3D(is3D);
	}
}
