/*
 * Lays the series' points out on an X by Z grid so that drawing code can find the four corners of
 * each cell. gridIndex maps a grid column and row to a point index, with -1 marking an empty cell.
 * It is refilled by fillGridIndex before each chart draw when there are points, and after values
 * are copied from a source. A regular grid places each point by its distance from the minimum X
 * and Z, while an irregular grid ranks the distinct X and Z values. createValues can also generate
 * a grid, taking Y from a YCalculator or from a sample formula.
 */
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.misc.Utils;

import java.util.ArrayList;

public class Custom3DGrid extends Custom3DPalette
{
	protected int FXStartIndex;
	protected int FZStartIndex;
	
	/**
	 * Column and row offsets from a cell to its neighbour, used when existFourGridIndex collects a
	 * cell's four corners.
	 */
	protected int iNextXCell;
	protected int iNextZCell;
	
	/**
	 * Caps the number of grid columns and rows; positions derived from values start at 1.
	 */
	private static final int MAXALLOWEDCELLS = 2000; 
	
	/**
	 * One grid column holding a boxed point index for each Z row; it starts empty with capacity
	 * reserved, so rows must be appended before getCells or setCells can reach them.
	 */
	protected final class CellsRow extends ArrayList
    {
        public CellsRow()
        {
            super(MAXALLOWEDCELLS);
        }
		
		public int getCells(int index)
		{
		    return ((Integer)get(index)).intValue();
		}

		public void setCells(int index,int value)
		{
			set(index,new Integer(value));
		}
   }
	
   /**
    * The grid's columns, indexed by X position; a null entry is a column that holds no points yet.
    */
   protected final class PCellsRow extends ArrayList
   {
       public PCellsRow()
       {
           super();
       }
       
       public CellsRow getPCells(int index)
       {
           return (CellsRow) get(index);
       }
       
       public void setPCells(int index,CellsRow value)
       {
           set(index,value);
       }
       
       public void setCapacity(int size)
       {
       	ensureCapacity(size);
       }
   }
	
	protected PCellsRow gridIndex = new PCellsRow();
	
	/**
	 * Point indexes of the corners found by existFourGridIndex, in the order (x,z), (x+dx,z),
	 * (x+dx,z+dz), (x,z+dz).
	 */
	protected int valueIndex0;
	protected int valueIndex1;
	protected int valueIndex2;
	protected int valueIndex3;
	
	private boolean irregularGrid;
	
	protected int iNumXValues = 10;
	protected int iNumZValues = 10;
	
	protected boolean iInGallery;
	
	private YCalculator yCalculator;
	
	/**
	 * Supplies the Y value for grid position x, z when values are generated.
	 */
	public interface YCalculator
	{
	    public double calculate(ISeries series,int xValue,int zValue);
	}
	
	public Custom3DGrid(IBaseChart chart)
	{
		super(chart);
		// gridIndex is pre-filled with MAXALLOWEDCELLS null columns so columns can be set and read
		// by index without growing the list.
		gridIndex.setCapacity(MAXALLOWEDCELLS);
		for (int t=0;t<MAXALLOWEDCELLS;t++)
			gridIndex.add(null);
	}

	public Custom3DGrid()
	{
		this((IBaseChart)null);
	}
	
	public void setYCalculator(YCalculator value)
	{
		yCalculator=value;
	}
	
	public void removeYCalculator()
	{
		yCalculator=null;
	}
	
	protected double doGetYValue(int x,int z)
	{
		return (yCalculator!=null) ? yCalculator.calculate(this,x,z) : 0;
	}

	public void clear()
	{
		super.clear();
		vxValues.setOrder(ValueListOrder.NONE);
		// Every column is dropped, so no point index survives from the old data.
		clearGridIndex();
	}

	private void clearGridIndex() 
	{
		for (int t=0;t<MAXALLOWEDCELLS;t++)
			gridIndex.set(t, null);
	}

	public boolean getIrregularGrid()
	{
		return irregularGrid;
	}

	public void setIrregularGrid(boolean value)
	{
		irregularGrid = setBooleanProperty(irregularGrid, value);
	}

	protected boolean existFourGridIndex(int IX, int IZ)
	{
		// The result is true only when both columns exist and all four corners hold a point; the
		// check stops at the first empty corner, so the corner fields after it keep their previous
		// values.
		boolean result=false;
		
		if ((gridIndex.get(IX) != null) && (gridIndex.get(iNextXCell + IX) != null))
		{
			valueIndex0 = gridIndex.getPCells(IX).getCells(IZ);
			if (valueIndex0 > -1)
			{
				valueIndex1 = gridIndex.getPCells(iNextXCell + IX).getCells(IZ);
				if (valueIndex1 > -1)
				{
					valueIndex2 = gridIndex.getPCells(iNextXCell+IX).getCells(iNextZCell+IZ);				
					if (valueIndex2 > -1)
					{
						valueIndex3 = gridIndex.getPCells(IX).getCells(iNextZCell+IZ);
						
						if (valueIndex3 > -1)
							result=true;
					}
				}
			}
		}		
		return result;
	}

	protected boolean backFaced()
	{
		boolean result= chart.getAxes().getDepth().getInverted();
		
		// Depth inversion is flipped when rotation is strictly between 90 and 270, so inverted
		// depth gives false at rotation 180 but true at rotation 45.
		if ((chart.getAspect().getRotation() > 90) && (chart.getAspect().getRotation() < 270))
			if (result)
				result=false;
			else result=true;

		return result;
	}

	protected boolean isValidSeriesSource(ISeries s)
	{
		return (s instanceof Custom3DGrid);
	}

	protected void addSampleValues(int NumValues)
	{
		if (NumValues>0)
		{
			// iInGallery is forced on so canCreateValues and getXZValue allow sample data, and
			// finally restores it even if creation throws.
			boolean save=iInGallery;
			iInGallery=true;
			try
			{
				// Sample data is square and capped, so 5000 requested values become a 1999 by 1999
				// grid.
				int Max = Math.min(MAXALLOWEDCELLS - 1, NumValues);
				createValues(Max,Max);
			}
			finally
			{
				iInGallery=save;
			}
		}
	}
	
	public void createValues(int xValues,int zValues)
	{
	    if (canCreateValues())
		{
	        iNumXValues=xValues;
			iNumZValues=zValues;

			beginUpdate();
			clear();
			// X and Z run from 1, so a regular grid maps each generated point back to the same
			// column and row.
			for (int z = 1; z <= iNumZValues; z++)
			{
				for (int x = 1; x <= iNumXValues; x++)
				{
					add(x, getXZValue(x, z), z);
				}
			}
			endUpdate();
			// The palette is rebuilt with iPaletteSteps once the new data is in place.
			createDefaultPalette(iPaletteSteps);
		}
	}
	
	protected boolean canCreateValues()
	{
		return canAddRandomPoints() || iInGallery || (yCalculator!=null);
	}

	private double getXZValue(int x,int z)
	{
		double result;
				
		if (yCalculator!=null)
			result=yCalculator.calculate(this,x,z);
		else
			if (canAddRandomPoints() || iInGallery)
			result=0.5*Utils.pow(Math.cos(x / (iNumXValues * 0.2)), 2) + Utils.pow(Math.cos(z / (iNumZValues * 0.2)), 2) - Math.cos(z / (iNumZValues * 0.5));
			else result=0;

		return result;
	}

	public int getIndex(int x, int z)
	{
		// -1 means that column has no point at that row.
		return (gridIndex.getPCells(x) != null) ? gridIndex.getPCells(x).getCells(z) : -1;
	}

	public void setIndex(int x,int z,int intIndex)
	{
		// Positions outside 0 to MAXALLOWEDCELLS-1 are ignored without error.
		if ((x >= 0) && (x < MAXALLOWEDCELLS) && (z >= 0) && (z < MAXALLOWEDCELLS))
			internalSetGridIndex(x, z, intIndex);
	}
	
	private void initGridIndex(int maxXInd,int maxZInd)
	{
		for (int t=0;t<=maxXInd;t++)
			if (gridIndex.get(t) == null)
			{
				gridIndex.set(t,new CellsRow());
				for (int k=0;k<=maxZInd;k++)
					gridIndex.getPCells(t).add(new Integer(-1));
			}
	}

	private void internalSetGridIndex(int xInd, int zInd, int intVal)
	{
		// A new column gets -1 in every one of the MAXALLOWEDCELLS rows, so any row below the cap
		// can then be set.
		if (gridIndex.get(xInd) == null)
		{
			gridIndex.set(xInd,new CellsRow());
			for (int k=0;k<MAXALLOWEDCELLS;k++)
				gridIndex.getPCells(xInd).add(new Integer(-1));
		}

		gridIndex.getPCells(xInd).setCells(zInd, intVal);
	}

	public void doBeforeDrawChart()
	{
		super.doBeforeDrawChart();
		if (getCount()>0)
			fillGridIndex();	
	}

	protected void addValues(ArrayList source)
	{
		// Only a source whose exact class is Contour passes on its grid size; in every case
		// fillGridIndex then recomputes the size from the copied values.
		if (source.get(0).getClass()==Contour.class)
		{
			iNumXValues=((Custom3DGrid)source.get(0)).iNumXValues;
			iNumZValues=((Custom3DGrid)source.get(0)).iNumZValues;
		}

		super.addValues(source);
		fillGridIndex();
		invalidate();
	}

	public void fillGridIndex()
	{
		double xm=vxValues.getMinimum();
		double ym=vzValues.getMinimum();
		XZCount ind;
		
		if (irregularGrid)
			ind=fillIrregularGrid(xm,ym);
		else ind=fillRegularGrid(xm,ym);
		
		// The counts found by the fill pass become the grid's dimensions.
		if (ind.xCount != iNumXValues)
			iNumXValues = ind.xCount;
	
		if (ind.zCount != iNumZValues)
			iNumZValues = ind.zCount;
	}

	private int SearchSorted(int maxLen, double[] series, double checkEq)
	{
		int mid;
		int first=0;
		int last=maxLen-1;

		do
		{
			if (last < first) { mid = -1; break; }
			
			mid=(first + last) >> 1;
			
			if (series[mid] < checkEq)
				first=mid+1;
			else if (series[mid] == checkEq) break; else last=mid-1;
			
			mid = -1;
		}
		while (true);
		
		return mid;
	}

	private void setGridIndex(int pIndex, int maxLenX,int maxLenZ,double[] ArrX,double[] ArrZ)
	{
		int xInd = SearchSorted(maxLenX, ArrX, getXValues().getValue(pIndex));
		
		if (xInd != -1)
		{
			int zInd = SearchSorted(maxLenZ, ArrZ, getZValues().getValue(pIndex));
			if (zInd != -1)
				gridIndex.getPCells(xInd + 1).setCells(zInd + 1, pIndex);
		}
	}
	
	private XZCount fillIrregularGrid(double xm,double ym)
	{
		// Distinct X and Z values are gathered with the minimum seeded in slot 0, then sorted, and
		// each point is stored at the 1-based rank of its values. For X values 3, 1, 2 the slots
		// fill as [1,3,2], sort to [1,2,3], and X = 3 lands in column 3.
		double[] ArrX = new double[MAXALLOWEDCELLS];
		double[] ArrY = new double[MAXALLOWEDCELLS];

		ArrX[0] = xm;
		ArrY[0] = ym;
		int nItemX = 1;
		int nItemY = 1;

		for (int t=0; t<getCount();t++)
		{
			nItemX = searchValue(nItemX, ArrX, vxValues.value[t] );
			nItemY = searchValue(nItemY, ArrY, vzValues.value[t] );
		}

		sortValues(nItemX,ArrX);
		sortValues(nItemY,ArrY);

		for (int t=0; t<getCount();t++)
			internalSetGridIndex(valuePosition(nItemX, ArrX, vxValues.value[t]), valuePosition(nItemY, ArrY, vzValues.value[t]), t);
		
		return new XZCount(nItemX, nItemY);
	}

	private static int searchValue(int numValues,double[] series,double search)
	{
		int result;
		int t = 0;

		while ((t<numValues) && (series[t]!=search))
		{
			t++;
			// not found? we will add to the series
			if (t==numValues)
			{
				series[t]=search;
				numValues++;
			}
		}
		
		result=numValues;
		return result;
	}

	private static void sortValues(int numValues,double[] series)
	{
		int j;
		int minInd;
		double min;
		for (int k=1; k<numValues-1; k++)
		{
			min = series[k];
			minInd = k;
			
			for (j=k+1; j<numValues; j++)
			{
				if (series[j] < min)
				{
				    min = series[j];
					minInd = j;
				}
			}

			if (minInd != k)
			{
				series[minInd] = series[k];
				series[k] = min;
			}
		}
	}

	private static int valuePosition(int maxLen,double[] series,double value)
	{
		int result,t;

		t=0;
		// The value is present because fillIrregularGrid gathered every point's value first; the
		// result is its 1-based position.
		while ((value!=series[t]) && (t<maxLen))
			t++;
			
		result=t+1;
		
		return result;
	}
	
    private XZCount fillRegularGrid(double xm,double zm)
	{
		// Assumes X and Z step by one unit: with X from 2.0 to 5.0 there are 4 columns, and a
		// point at X = 3.0 goes to column 2.
		int indX = Utils.round(vxValues.getMaximum() - xm) + 1;
		int indZ = Utils.round(vzValues.getMaximum() - zm) + 1;

		int numValues=getCount();
		for (int t=0;t<numValues;t++)
		{
			int xInd = Utils.round(vxValues.value[t] - xm) + 1;
			int zInd = Utils.round(vzValues.value[t] - zm) + 1;
			internalSetGridIndex(xInd, zInd, t);
		}

		return new XZCount(indX,indZ);
	}
		
	protected int numSampleValues()
	{
		return iNumXValues;
	}
	
    public int getNumXValues()
    {
        return iNumXValues;
    }
    
    public void setNumXValues(int iNumXValues)
    {
        // Changing the count regenerates every value through createValues, which does nothing
        // unless canCreateValues allows it.
        if (this.iNumXValues!=iNumXValues)
        {
	        this.iNumXValues=iNumXValues;
	        reCreateValues();
        }
    }
    
    public int getNumZValues()
    {
        return iNumZValues;
    }
    
    public void setNumZValues(int iNumZValues)
    {
        if (this.iNumZValues!=iNumZValues)
        {
	        this.iNumZValues=iNumZValues;
	        reCreateValues();
        }
    }
    
    public void reCreateValues()
    {
            createValues(iNumXValues,iNumZValues);
    }

	/**
	 * Column and row counts produced by one fill pass.
	 */
	final class XZCount
	{
		int xCount;
		int zCount;
		
		public XZCount(int x,int z)
		{
			xCount=x;
			zCount=z;
		}
	}
}
