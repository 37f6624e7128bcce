package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;

/**
 * Tools collection of Marker items; getMarker casts, so any other tool type stored here fails on
 * read.
 */
public class MarkersCollection extends ToolsCollection {

	public MarkersCollection() {
		this((IBaseChart)null);
	}

	public MarkersCollection(IBaseChart c) {
		super(c);
	}

	public Marker getMarker(int index) {
		return (Marker) this.get(index);
	}

	public void setMarker(Marker value, int index) {
		this.set(index, value);
	}
	
	public Marker add(String iText){
		Marker resultMarker = new Marker();
		this.add(resultMarker);
		resultMarker.getShape().setTransparent(true);
		resultMarker.getShape().getFont().setName("DS-Digital");
		resultMarker.getShape().getPen().setVisible(false);
		resultMarker.getShape().getShadow().setVisible(false);
		resultMarker.setText(iText);
		return resultMarker;
		
	}

	/**
	 * Sets the chart of this collection and of every marker in it.
	 * @param chart the new Chart value.
	 */
	public void setParentChart(IBaseChart chart){
		this.chart = chart;
		// Enumerate all items and set the chart within the marker itself.
		for (int i = 0; i < size(); i++){
			// Each marker also passes the chart on to its shape and callout.
			getMarker(i).setChart(chart);
		}
	}

}
