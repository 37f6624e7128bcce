/*
 * Restyles an existing chart in place. apply() gives the panel, the legend and the back, bottom
 * and left walls the gradient that resetGradient sets up, and hides the wall and legend frames. It
 * then recolours the legend and header fonts, passes every axis through changeAxis and every
 * series through doChangeSeries, and finally applies the OnBlackPalette colour palette.
 */
package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Wall;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.styles.Series;

public class BlackIsBackTheme extends OperaTheme {

	public BlackIsBackTheme(IBaseChart chart) {
		super(chart);
	}

	@Override
	public void apply() {
		int t;

		resetGradient(chart.getPanel().getGradient());
		
		Gradient g = chart.getPanel().getGradient();
		
		// resetGradient has just set the end colour, so this override makes the panel gradient
		// start and end on the same value, unlike the walls and legend.
		g.setEndColor(Color.fromArgb(-12171706));

		changeWall(chart.getWalls().getBack());
		changeWall(chart.getWalls().getBottom());
		changeWall(chart.getWalls().getLeft());

		chart.getLegend().getFont().setColor(Color.fromArgb(-1));
		
		resetGradient(chart.getLegend().getGradient());
		
		chart.getLegend().getShadow().setWidth(0);
		chart.getLegend().getPen().setVisible(false);

		chart.getHeader().getFont().setColor(Color.fromArgb(-1));

		for (t = 0; t < chart.getAxes().getCount(); t++)
			changeAxis(chart.getAxes().getAxis(t));

		for (t = 0; t < chart.getSeriesCount(); t++)
			doChangeSeries(chart.getSeries(t));

		ColorPalettes.applyPalette(chart, Theme.OnBlackPalette);
	}

	@Override
	public String getDescription() {
		return "BlackIsBack";
	}

	@Override
	public void resetGradient(Gradient g){
		g.setVisible(true);
		
		g.setStartColor(Color.fromArgb(-12171706));
		g.setEndColor(Color.fromArgb(-8882056));
		g.setMiddleColor(Color.fromArgb(0));
	}

	public void changeWall(Wall wall) {

		wall.getPen().setVisible(false);

		resetGradient(wall.getGradient());
	}
	
	@Override
	public void changeAxis(Axis axis) {
		axis.getAxisPen().setColor(Color.fromArgb(-8224126));
		axis.getGrid().setColor(Color.fromArgb(-8224126));
		
		axis.getGrid().setStyle(DashStyle.SOLID);
		
		axis.getLabels().getFont().setColor(Color.fromArgb(-1));

		axis.getTicks().setColor(Color.fromArgb(-8224126));
		// The axis pen, grid and major ticks share one colour, while minor ticks are hidden.
		axis.getMinorTicks().setVisible(false);
	}
	
	private void doChangeSeries(Series series){
		// Mark text takes the same font colour as the legend, header and axis labels.
		series.getMarks().getFont().setColor(Color.fromArgb(-1));
		
		series.getMarks().setTransparent(true);	
	}
}
