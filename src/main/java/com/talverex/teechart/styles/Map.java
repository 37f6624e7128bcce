/*
 * Draws a chart made of filled or open polygons, one per series value. Each Polygon keeps its
 * vertices in its own PolygonSeries, in axis units. The owning Map keeps a placeholder point per
 * shape that carries its Z value, label and colour. addShape builds a Polygon, which adds that
 * placeholder to the Map, then registers it in the PolygonList, which stamps its index. delete,
 * swapValueIndex and clear act on both the Map values and the shape list. Painting goes through
 * drawValue for each index in 2D, or through drawAllSorted in 3D, which orders shapes by Z first.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.Comparator;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.Swapper;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.axis.AxisLabelStyle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.editors.gallery.Gallery;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.Utils;

import java.util.ArrayList;
import java.util.Random;

/**
 * Map series style.
 */
public class Map extends Custom3DPalette {

	/**
	 * Polygon class. Defines a Polygon object. Polygon objects can be placed in 
	 * <code>Map</code> charts.<br><br>
	 *
	 * Example:<br><br>
	 * To add one Polygon object to the <code>Map</code> chart, use the 
	 * <code>addShape</code> method:<br><br>
	 * <pre>
	 * Map series1=new Map(tChart1.getChart());
	 * series1.addShape(new int[]{10, 500, 500, 10}, new int[]{10, 10, 500, 500}, "Test");
	 * </pre><br>
	 *
	 * Example: <br>
	 * To return a reference to the first Polygon object of the 
	 * <code>Map</code> chart, use the <code>getPolygon</code> method:<br><br>
	 * <pre>
	 * Polygon polygon = series1.getShapes().getPolygon(0);
	 * </pre>
	 * @see com.talverex.teechart.styles.Series
	 */
	public final class Polygon extends TeeBase{
		/**
		 * Screen points from the most recent getPolygonPoints call; they are rebuilt on every
		 * call.
		 */
		private Point[] iPoints;
		/**
		 * Position of this polygon in the owner's PolygonList, used as the value index for Z,
		 * label and colour lookups. PolygonList.add and swapValueIndex set it.
		 */
		private int index;

		/**
		* Devuelve o establece el id de la serie actual
		* @return retorna el id de la serie
		*/
		public int getIndex(){
			return index;
		}
		
		/**
		* Devuelve o establece el id de la serie actual
		* @param _index Establece el id de la serie actual
		*/
		public void setIndex(int _index){
			index = _index;
		}

		/**
		 * Applied to the parent brush in draw only when the parent brush is used and the value is
		 * above zero.
		 */
		private int transparency;
		/**
		 * Chooses between drawing a filled polygon and an open polyline.
		 */
		private boolean closed;
		private PolygonSeries fPoints;
		/**
		 * When true, draw uses the Map's pen or brush instead of this polygon's own.
		 */
		private boolean parentPen;
		private boolean parentBrush;
		/**
		 * Set only when the constructor gets a non-null list. draw, getPolygonPoints, getZ and
		 * getText all dereference it.
		 */
		public Map parentSeries;

		public Polygon(IBaseChart c) {
			this(null, c);
		}

		public Polygon(PolygonList parent, IBaseChart c) {
			super(c);
	
			setChart(c);
			closed = true;
	
			fPoints = new PolygonSeries();
			// The back reference lets setActive and prepareLegendCanvas reach the owning Map.
			fPoints.iPolygon = this;
	
			// Keeps vertices in insertion order; sorting by X would scramble the outline.
			fPoints.getXValues().setOrder(ValueListOrder.NONE);
			fPoints.setShowInLegend(false);
	
			parentPen = true;
			parentBrush = true;
	
			if (parent != null) {
				parentSeries = parent.owner;
				// Adds the shape's placeholder value to the Map, so its value count grows with the
				// shape list. setZ later fills in its Z.
				parentSeries.add(0d, 0d);
			}
		}

		/**
		 * Returns true at once when clipping is off. Otherwise it builds the pixel bounding box of
		 * the vertices through both axes and tests it against the chart rectangle.
		 */
		public boolean visible(){
			Rectangle rect = new Rectangle();
			boolean result = !getChart().getAspect().getClipPoints();
			if (!result)
			{
				Axis ax = parentSeries.getHorizAxis();
				rect.x = ax.calcPosValue(getPoints().getXValues().getMinimum());
				rect.width = ax.calcPosValue(getPoints().getXValues().getMaximum())
						- rect.x;
				
				if (ax.getInverted()){
					int l = rect.getLeft();
					int r = rect.getRight();
					rect.x = l;
					rect.width = r - rect.getLeft();
				}

				ax = parentSeries.getVertAxis();
				// The Y maximum is taken as the top edge and the minimum as the bottom, so height
				// is positive on a normal vertical axis.
				rect.y = ax.calcPosValue(getPoints().getYValues().getMaximum());
				rect.height = ax.calcPosValue(getPoints().getYValues().getMinimum())
						- rect.y;
					
				// On an inverted vertical axis the maximum maps lower on screen, giving a negative
				// height, so the top and height are recomputed from the bottom.
				if (ax.getInverted()){
					int ot = rect.y;
					rect.y = rect.getBottom();
					rect.height = ot - rect.y;
				}
				
				result = this.containsRect(getChart().getChartRect(), rect);
			}
			return result;			
		}
		
		/**
		 * Narrows rect1 side by side toward rect2 in place, then reports whether the result still
		 * has non-negative width and height.
		 */
		private boolean containsRect(Rectangle rect1, Rectangle rect2){
			if (rect2.x > rect1.x) {
				rect1.x = rect2.x;
			}
			
			if (rect2.getRight() < rect1.getRight()) {
				rect1.width = rect2.getRight() - rect2.x;
			}
			
			if (rect2.y > rect1.y) {
				rect1.y = rect2.y;
			}
			
			if (rect2.getBottom() < rect1.getBottom()) {
				rect1.height = rect2.getBottom() - rect2.y;
			}
			
			return rect1.getRight() >= rect1.x && rect1.getBottom() >= rect1.y;
		}
		
		public void draw(IGraphics3D g, int index) {
			// Nothing is drawn for an inactive point list, a list with one vertex or none, or a
			// hidden Map.
			if (!getPoints().getActive() || this.getPoints().getCount() <= 1
					|| !Map.this.getVisible())
				return;
			if (this.getParentPen())
				g.setPen(parentSeries.getPen());
			else
				g.setPen(this.getPen());
			if (this.getParentBrush()) {
				g.setBrush(parentSeries.getBrush());
				// With the parent brush, the fill comes from the Map's per-value colour, which is
				// also written into the point list's colour.
				Color c = parentSeries.getValueColor(index);
				g.getBrush().setColor(c);
				setColor(c);
				if (transparency > 0)
					g.getBrush().setTransparency(transparency);
			} else {
				g.setBrush(this.getBrush());
				this.setColor(this.getBrush().getColor());
			}
			Point[] points = getPolygonPoints();
			int zz;
			boolean view3D = parentSeries.getChart().getAspect().getView3D();
			// In 3D the polygon is placed at the depth the Map computes for this value index.
			if (view3D)
				zz = parentSeries.calcZPos(index);
			else
				zz = 0;
			if (view3D)
				if (this.closed)
					g.polygon(zz, points);
				else
					g.polyLine(zz, points);
			else if (this.closed)
				g.polygon(points);
			else
				g.polyLine(points);
		}

		/**
		 * Pixel bounding rectangle of the current screen points; drawMark centres marks on it.
		 */
		public Rectangle getBounds() {
			return Graphics3D
					.polygonRect(getPolygonPoints());
		}

		public PolygonSeries getPoints() {
			return fPoints;
		}

		public void setPoints(PolygonSeries value) {
			fPoints = value;
		}

		/**
		 * Maps each vertex through the owner's horizontal and vertical axes. With no vertices it
		 * returns an empty array.
		 */
		public Point[] getPolygonPoints() {
			Axis horizAxis = parentSeries.getHorizAxis();
			Axis vertAxis = parentSeries.getVertAxis();

			ValueList horizValues = getPoints().getXValues();
			ValueList vertValues = getPoints().getYValues();
			int count = getPoints().getCount();
			iPoints = new Point[count];
			Point[] p = iPoints;

			for (int i = 0; i < count; i++)
				p[i] = new Point(horizAxis.calcPosValue(horizValues.getValue(i)),
						vertAxis.calcPosValue(vertValues.getValue(i)));
			return p;
		}

	    public ChartBrush getBrush()
	    {
	    	// The brush lives on the point list, so getGradient and setTransparency act on this
	    	// same brush.
	    	return getPoints().bBrush;
	    }
	
	    public boolean getClosed()
	    {
	    	return closed;
	    }
	    
	    public void setClosed(boolean value)
	    {
	    	closed = setBooleanProperty(closed, value);
	    }
	
		public boolean getParentPen() {
			return parentPen;
		}
	
		public void setParentPen(boolean value) {
			parentPen = this.setBooleanProperty(parentPen, value);
		}

		public Color getColor(int valueIndex)
		{
			// Reads the Map's colour for the given index rather than this polygon's brush.
			return parentSeries.getValueColor(valueIndex);
		}

		public void setColor(Color value) {
			getPoints().setColor(value);
		}

	    public Gradient getGradient()
	    {
	    	return getPoints().bBrush.getGradient();
	    }
	
		
		public boolean getParentBrush() {
			return parentBrush;
		}

		public void setParentBrush(boolean value) {
			parentBrush = this.setBooleanProperty(parentBrush, value);
		}

	
		public double getZ() {
			// Reads this shape's Z from the Map's Z list at its index; CompareOrder sorts on it
			// for 3D drawing.
			return parentSeries.getZValues().getValue(index);
		}

		public void setZ(double z) {
			parentSeries.getZValues().setValue(index, z);
			parentSeries.repaint();
		}

		public int add(Point point) {
			return getPoints().add(point.x, point.y);
		}

		public int add(double x, double y) {
			return getPoints().add(x, y);
		}
	
		public String getText() {
			return parentSeries.getLabels().getString(index);
		}
		public void setText(String value) {
			// The name is stored as the Map label at this index and also as the point list's
			// title.
			parentSeries.getLabels().setString(index, value);
			getPoints().setTitle(value);
		}
		
		public ChartPen getPen() {
			return getPoints().getPen();
		}
	
		public int getTransparency() {
			return transparency;
		}

		public void setTransparency(int value) {
			transparency = value;
			// Stores the value for draw and applies it to this polygon's own brush.
			getBrush().setTransparency(value);
		}
	}

	/**
	 * A series holding one polygon's vertices, linked back to its Polygon through iPolygon.
	 */
	public final class PolygonSeries extends Series {
		private Polygon iPolygon;
		private ChartPen pen;

		protected void drawLegendShape(IGraphics3D g,
				int legendIndex, Rectangle rect) {
			super.drawLegendShape(g, legendIndex, rect);
		}

		public PolygonSeries () {
			this((IBaseChart) null);
		}

		public PolygonSeries (IBaseChart c) {
			super(c);
		}

		/**
		 * After the base preparation, triggers the owning Map's doBeforeDrawChart.
		 */
		protected void prepareLegendCanvas(IGraphics3D g,
				int valueIndex, Color color, ChartBrush brush) {
			super.prepareLegendCanvas(g, valueIndex, color, brush);

			this.getPolygon().parentSeries.doBeforeDrawChart();
		}

		/**
		 * Repaints the owner, because draw skips shapes whose point list is inactive.
		 */
		public void setActive(boolean value) {
			super.setActive(value);
			getPolygon().parentSeries.repaint();
		}

		public void setColor(Color value) {
			super.setColor(value);
		}

		/**
		 * Left empty, so no sample vertices are generated for a single polygon.
		 */
		protected void addSampleValues(int numValues) {
		}

	    public ChartPen getPen()
	    {
	    	// Created black on first access; draw uses it only when parentPen is false.
	    	if (pen==null)
	    		pen = new ChartPen(Color.BLACK);
	    	
	    	return pen;
	    }
		
		public Polygon getPolygon() {
			return iPolygon;
		}
	}

	/**
	 * Ordered list of a Map's polygons; list positions match the polygons' index fields as add
	 * stamps them.
	 */
	public final class PolygonList extends ArrayList {
		private Map owner;

		/**
		 * Appends, then stamps the polygon's index with its position; the third polygon added gets
		 * index 2.
		 */
		public int add(Polygon o) {
			super.add(o);

			int result = super.size() - 1;
			o.index = result;
			return result;
		}

		public int indexOf(Series series) {
			return super.indexOf(series);
		}

		public void removeRange(int startIndex, int endIndex) {
			// Each removal shifts the following items down to startIndex
			for (int index = startIndex; index <= endIndex; index++)
				remove(startIndex);
		}

		/**
		 * Replaces the contents with the given polygons' references; their index and parentSeries
		 * fields are left as they were.
		 */
		public void assign(PolygonList polygons) {
			clear();
			if (polygons != null)
				this.addAll(polygons);
		}

		public Polygon getPolygon(int index)
		{
			return (Polygon)get(index);
		}

		public Polygon getPolygon(String name)
		{
			return getByName(name);
		}

		public void setPolygon(int index, Polygon item)
		{ 
			set(index, item); 
		}

		/**
		 * Compares each item's toString case-insensitively and returns the first match, or null
		 * when none matches. Because ArrayList has no getCount, the loop bound is the enclosing
		 * Map's value count. A null name throws from toUpperCase.
		 */
		private Polygon getByName(String _name)
	    {
			String name = _name.toUpperCase();
			
	        for (int t = 0; t < getCount(); t++)
	        {
	            if (get(t).toString().toUpperCase().equals(name))
	                return getPolygon(t);
	        }
	        
	        return null;
	    }
		
		public PolygonList(Map owner) {
			this.owner = owner;
		}

		public Map getOwner() {
			return owner;
		}

		public void setOwner(Map value) {
			owner = value;
		}
	}
	
	/**
	 * Holds one polygon per Map value, in value order.
	 */
	private PolygonList shapes = new PolygonList(this);
	private transient int transparency;

	public Map(){
		this(null);
	}
	
	public Map(IBaseChart c){
		super(c);
		// Z is the mandatory value list, since each shape's X and Y are placeholders of 0.
		calcVisiblePoints = false;
		yMandatory = false;

		mandatory = getZValues();
		transparency = 0;
	}

	
	public void clear(){
		super.clear();
		
		// The null check covers a clear that runs during superclass construction, before this
		// field's initialiser.
		if (shapes!=null)
			shapes.clear();
	}
	
	public int getTransparency() {
		return transparency;
	}

	/**
	 * Acts only on a change: it pushes the new value to every polygon and then invalidates.
	 */
	public void setTransparency(int value) {
		if (this.transparency !=value)
		{
			this.transparency = value;
			int index = 0;
	        for (index = 0; index < shapes.size(); index++)
	        	shapes.getPolygon(index).setTransparency(this.transparency);
	
	        invalidate();
		}
	}

	/**
	 * Folds the per-shape extremes over all shapes, and returns 0 with no shapes. Shapes with
	 * maximum X 6 and 8 give 8. The other three extreme methods work the same way.
	 */
	public double getMaxXValue() {
		double result;
		if (shapes.size()==0)
			result = 0; 
		else
		{
			result = shapes.getPolygon(0).getPoints().getMaxXValue();
	        for (int n = 1; n < shapes.size(); n++)
	        	result=Math.max(result, getPolygon(n).getPoints().getMaxXValue());
		}
		
		return result;
	}

	public double getMaxYValue() {
		double result;
		if (shapes.size()==0)
			result = 0; 
		else
		{
			result = shapes.getPolygon(0).getPoints().getMaxYValue();
	        for (int n = 1; n < shapes.size(); n++)
	        	result=Math.max(result, getPolygon(n).getPoints().getMaxYValue());
		}
		
		return result;
	}

	public double getMinXValue() {
		double result;
		if (shapes.size()==0)
			result = 0; 
		else
		{
			result = shapes.getPolygon(0).getPoints().getMinXValue();
	        for (int n = 1; n < shapes.size(); n++)
	        	result=Math.min(result, getPolygon(n).getPoints().getMinXValue());
		}
		
		return result;
	}

	public double getMinYValue() {
		double result;
		if (shapes.size()==0)
			result = 0; 
		else
		{
			result = shapes.getPolygon(0).getPoints().getMinYValue();
	        for (int n = 1; n < shapes.size(); n++)
	        	result=Math.min(result, getPolygon(n).getPoints().getMinYValue());
		}
		
		return result;
	}

	public void delete(int valueIndex) {
		// Removes the series value, then the polygon at the same position.
		super.delete (valueIndex);
		
		if (shapes!=null)
			shapes.remove(valueIndex);
	}

	/**
	 * Deleting count 3 at index 2 removes shapes 2 through 4.
	 */
	public void delete(int valueIndex,int count, boolean invalidate){
		super.delete(valueIndex, count, invalidate);
		
		if (shapes!=null)
			shapes.removeRange(valueIndex, valueIndex + count - 1);
	}

	
	/**
	 * Walks the shapes from last to first and returns the first one whose outline contains the
	 * click, converted to 2D at that shape's depth. It returns -1 if there is no hit or no chart.
	 */
	public int clicked(int x, int y) {
		int result = -1;

		if (getChart()!=null){
			// Snapshots the clip flag and chart rectangle for isShapeVisible to use.
			tmpClip = getChart().getAspect().getClipPoints();
			tmpRect = getChart().getChartRect();
			
			for (int i = shapes.size() - 1; i >= 0; i--) {
				Polygon poly = shapes.getPolygon(i);
				if (isShapeVisible(poly.getPoints())) {
					Point p2D = getChart().getGraphics3D().calculate2DPosition(x, y,	calcZPos(i));
					if (Graphics3D.pointInPolygon(p2D,poly.getPolygonPoints())) {
						result = i;
						break;
					}
				}
			}
		}
		
		return result;
	}

	private transient boolean tmpClip;
	private transient Rectangle tmpRect;
	
	/**
	 * When clipping is on, a shape is rejected if both its top and bottom Y pixels fall outside
	 * the chart rectangle's vertical span. With top 50 and bottom 400, a top pixel of 20 and a
	 * bottom pixel of 100 still count as visible.
	 */
	private boolean isShapeVisible(PolygonSeries shape) {
		boolean result = true;
		 if (tmpClip)
		 {
			 Axis ax = getHorizAxis();
			 int min = ax.calcPosValue(shape.getXValues().getMinimum());			 
			 
			 if (min < tmpRect.getLeft() || min > tmpRect.getRight())
			 {
				 int max = ax.calcPosValue(shape.getXValues().getMaximum());
				 if (min >= tmpRect.getLeft() && max <= tmpRect.getRight() || min < tmpRect.getRight() && min > tmpRect.getRight())
					 ;
			 }
			 
			 ax = getVertAxis();
			 int max = ax.calcPosValue(shape.getYValues().getMaximum());
			 
			 if (max < tmpRect.getTop() || max > tmpRect.getBottom())
			 {
				 min = ax.calcPosValue(shape.getYValues().getMinimum());
				 if (!(min >= tmpRect.getTop() && min <= tmpRect.getBottom() || min > tmpRect.getBottom() && min < tmpRect.getTop()))
					 result = false;
			 }
		 }
		 
		 return result;
	}

	public void setShapes(PolygonList _shapes) {
		this.shapes.assign(_shapes);
	}


	/**
	 * After the base swaps the values, swaps the two polygons in the list and exchanges their
	 * index fields. With a=0 and b=2, the polygon that was first ends up at position 2 with index
	 * 2.
	 */
	protected void swapValueIndex(int a, int b){
		super.swapValueIndex(a, b);
		
		Polygon polygon1 = shapes.getPolygon(a);
		Polygon polygon2 = shapes.getPolygon(b);
		int index = polygon1.index;
		polygon1.index = polygon2.index;
		polygon2.index = index;
		shapes.set(a, polygon2);
		shapes.set(b, polygon1);
	}

	public Polygon getPolygon(int index){
		return shapes.getPolygon(index);
	}

	public PolygonList getShapes(){
		return shapes;
	}

	/**
	 * Created on first use; it supplies both the sample offsets and the random Z values.
	 */
	private transient Random rnd;
		 
	/**
	 * Building the Polygon adds its Map value first; the vertices then go in pairwise, so yList
	 * must be at least as long as xList. Once the count exceeds getNumSampleValues(), every vertex
	 * is shifted by a random X and Y offset from 0 up to that number minus one. An empty name
	 * becomes the shape's index, and a null name throws.
	 */
	public void addShape(int[] xList, int[] yList, String shapeName) {
	    int xVariance = 0;
	    int yVariance = 0;

	    if (rnd == null) rnd = new Random();
	    
	    if (getCount() > getNumSampleValues())
	    {
	        xVariance = rnd.nextInt(getNumSampleValues());
	        yVariance = rnd.nextInt(getNumSampleValues());
	    }

	    Polygon p = new Polygon(shapes, getChart());
	    
	    for (int i = 0; i < xList.length; i++)
	        p.add(xList[i] + xVariance, yList[i] + yVariance);

	    int nIndex = shapes.add(p);
	    if (shapeName.equals(""))
	    	shapes.getPolygon(nIndex).setText(Integer.toString(nIndex));
	    else
	    	shapes.getPolygon(nIndex).setText(shapeName);
	    
	    // Z falls between 0 and 0.999; for example, 437 becomes 0.437.
	    shapes.getPolygon(nIndex).setZ((double)rnd.nextInt(1000) / 1000);
	}

	protected int numSampleValues(){
		// Matches the twelve outlines cycled by addSampleValues.
		return 12;
	}

	public void calcHorizMargins(Margins margins){
		super.calcHorizMargins(margins);

		// Adds the pen width to both sides so outlines at the edges are not cut; a width of 2 adds
		// 2 to min and max.
		if (this.getPen().getVisible())
		{
			int p = this.getPen().getWidth();
			margins.min+=p;
			margins.max+=p;
		}
	}

	public void calcVerticalMargins(Margins margins){
		super.calcVerticalMargins(margins);
	    // The vertical maximum also gets one extra pixel before the pen width is added.
	    margins.max++;
		if (this.getPen().getVisible())
		{
			int p = this.getPen().getWidth();
			margins.min+=p;
			margins.max+=p;
		}
	}

	public void createSubGallery(Gallery addTo){

        super.createSubGallery(addTo);
        addTo.createSubChart(Language.getString("Colors"));
	}

	public void setSubGallery(int gallery){
	    // Option 2 switches to one colour per shape; every other option goes to the base class.
	    if (gallery == 2)
	    	setColorEach(true);
	    else
	        super.setSubGallery(gallery);
	}

	public void prepareForGallery(boolean isEnabled){
		super.prepareForGallery(isEnabled);

		// A disabled gallery preview paints every shape silver.
		if (!isEnabled){
		    for (int t = 0; t < getCount(); t++)
		        shapes.getPolygon(t).setColor(Color.SILVER);
		}
	}

	public void galleryChanged3D(boolean is3D){
	    // Choosing 2D turns 3D off for the whole chart instead of calling the base class.
	    if (is3D)
	    	super.galleryChanged3D(is3D);
	    else
	        getChart().getAspect().setView3D(false);
	}

	protected void draw(){
		// In 3D, shapes must be painted in Z order to overlap correctly.
		if (getChart().getAspect().getView3D())
			drawAllSorted();
		else
			super.draw();
	}

	public void drawValue(int valueIndex){
		// Ignores indexes that have no shape.
		if (shapes.size() > valueIndex)
			shapes.getPolygon(valueIndex).draw(getChart().getGraphics3D(), valueIndex);
	}

	public void dispose(){
		// Restores automatic vertical labels, undoing the VALUE style that addSampleValues sets.
		if (getVertAxis().getLabels().getStyle()!=AxisLabelStyle.AUTO)
			getVertAxis().getLabels().setStyle(AxisLabelStyle.AUTO);
		
		super.dispose();
	}
	
	protected void drawMark(int valueIndex, String st, SeriesMarksPosition pos){
		// Centres the mark on the shape's bounds: with left 100, right 300 and a mark 40 wide, X
		// becomes 200 - 20 = 180.
		if (shapes.size() > valueIndex)
		{
			Rectangle shapeRect = shapes.getPolygon(valueIndex).getBounds();
			pos.leftTop.x = (shapeRect.getRight() + shapeRect.getLeft()) / 2 - pos.width / 2;
			pos.leftTop.y = (shapeRect.getBottom() + shapeRect.getTop()) / 2 - pos.height / 2;
		}
		
		super.drawMark(valueIndex, st, pos);
	}
	
	/**
	 * Scratch array that exists only while drawAllSorted runs; the comparator and swapper index
	 * into it.
	 */
	private Polygon[] i3DList;

	private void drawAllSorted(){
		int count = shapes.size();
		if (count > 0)
		{
			i3DList = new Polygon[count];
			try
			{
				for (int t = 0; t < count; t++)
					i3DList[t] = shapes.getPolygon(t);
	
				// Sorts ascending by Z, so the loop below paints the largest Z first and the
				// smallest last, on top.
				Utils.sort(0, count - 1, new CompareOrder(),new SwapPolygon());
				
				for (int t = count - 1; t >= 0; t--)
				{
					i3DList[t].draw(getChart().getGraphics3D(),
							i3DList[t].index);
					
					// Reapplies the colour draw chose, so the shape's colour reflects the brush in
					// use.
					if (i3DList[t].getParentBrush())
						i3DList[t].setColor(getValueColor(i3DList[t].index));
					else
						i3DList[t].setColor(i3DList[t].getBrush().getColor());
				}
			}
			finally
			{
				// Cleared in finally so the array does not outlive one sorted pass, even if
				// drawing throws.
				i3DList = null;
			}
		}
	}
	
	protected class CompareOrder implements Comparator{
		public final int compare(int index1, int index2){
			double t1 = i3DList[index1].getZ();
			double t2 = i3DList[index2].getZ();
			// Ascending by Z, with equal values reported as 0.
			return t1>t2 ? 1 : ( t1<t2 ? -1 : 0 );
		}
	}

	protected class SwapPolygon implements Swapper{
		/**
		 * Reorders only the scratch array; the shapes list keeps its order.
		 */
		public final void swap(int index1, int index2){
			Polygon tmp= 	i3DList[index1];
			i3DList[index1] = i3DList[index2];
			i3DList[index2] = tmp;
		}
	}

	public String getDescription(){
		return Language.getString("MapSeries");
	}
	
	protected void addSampleValues(int numValues){
		int[] X1 = {1, 3, 4, 4, 5, 5, 6, 6, 4, 3, 2, 1, 2, 2, };
        int[] Y1 = {7, 5, 5, 7, 8, 9, 10, 11, 11, 12, 12, 11, 10, 8, };
        
        int[] X2 = { 5, 7, 8, 8, 7, 6, 5, 4, 4};
        int[] Y2 = { 4, 4, 5, 6, 7, 7, 8, 7, 5};

        int[] X3 = { 9, 10, 11, 11, 12, 9, 8, 7, 6, 6, 5, 5, 6, 7, 8, 8};
        int[] Y3 = { 5, 6, 6, 7, 8, 11, 11, 12, 11, 10, 9, 8, 7, 7, 6, 5};

        int[] X4 = {12, 14, 15, 14, 13, 12, 11, 11,};
        int[] Y4 = { 5, 5, 6, 7, 7, 8, 7, 6,};

        int[] X5 = { 4, 6, 7, 7, 6, 6, 5, 4, 3, 3, 2,};
        int[] Y5 = {11, 11, 12, 13, 14, 15, 16, 16, 15, 14, 13,};

        int[] X6 = {7, 8, 9, 11, 10, 8, 7, 6, 5, 5, 6, 6,};
        int[] Y6 = { 13, 14, 14, 16, 17, 17, 18, 18, 17, 16, 15, 14,};

        int[] X7 = { 10, 12, 12, 14, 13, 11, 9, 8, 7, 7, 8, 9,};
        int[] Y7 = {10, 12, 13, 15, 16, 16, 14, 14, 13, 12, 11, 11,} ;

        int[] X8 = {17, 19, 18, 18, 17, 15, 14, 13, 15, 16, };
        int[] Y8 = { 11, 13, 14, 16, 17, 15, 15, 14, 12, 12,};

        int[] X9 = {15, 16, 17, 16, 15, 14, 14, 13, 12, 11, 10, 11, 12, 13, 14};
        int[] Y9 = { 6, 6, 7, 8, 8, 9, 10, 11, 12, 11, 10, 9, 8, 7, 7,};
       
        int[] X10 = { 15, 16, 16, 17, 17, 16, 15, 13, 12, 12, 14, 14,};
        int[] Y10 = { 8, 8, 9, 10, 11, 12, 12, 14, 13, 12, 10, 9,};

        int[] X11 = { 17, 19, 20, 20, 19, 17, 16, 16, 17, 16};
        int[] Y11 = { 5, 5, 6, 8, 8, 10, 9, 8, 7, 6};

        int[] X12 = { 19, 20, 21, 21, 19, 17, 17,};
        int[] Y12 = { 8, 8, 9, 11, 13, 11, 10,};
             
		// Cycles through the twelve outlines with t modulo the sample count, so a thirteenth value
		// repeats A (offset by addShape).
		for (int t=0;t<numValues;t++){

			switch(t%getNumSampleValues()){
				case 0:  addShape(X1, Y1, "A" );break;
		        case 1:  addShape(X2, Y2, "B" );break;
		        case 2:  addShape(X3, Y3, "C" );break;
		        case 3:  addShape(X4, Y4, "D" );break;
		        case 4:  addShape(X5, Y5, "E" );break;
		        case 5:  addShape(X6, Y6, "F" );break;
		        case 6:  addShape(X7, Y7, "G" );break;
		        case 7:  addShape(X8, Y8, "H" );break;
		        case 8:  addShape(X9, Y9, "I" );break;
		        case 9:  addShape(X10, Y10, "J" );break;
		        case 10: addShape(X11, Y11, "K" );break;
		        case 11: addShape(X12, Y12, "L" );break;
		    }

			// The vertical axis is switched to value labels after each shape if it is still
			// automatic.
			if (getVertAxis().getLabels().getStyle()==AxisLabelStyle.AUTO)
				getVertAxis().getLabels().setStyle(AxisLabelStyle.VALUE); 
		}
	}
}
