// Stands in for TeeChart's Legend: the list of series titles (or, for a series with a colour per
// point, of its point labels), each after a box of its colour, in rows across the top or the
// bottom of the chart.
package com.talverex.teechart.legend;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShapePosition;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.styles.Series;

import java.util.ArrayList;

public class Legend extends TextShapePosition {
	private final LegendSymbol symbol = new LegendSymbol();
	private boolean top;

	public Legend(IBaseChart chart) {
		super(chart);
		setDrawText(false);
	}

	public LegendSymbol getSymbol() {
		return symbol;
	}

	/** True: above the chart; false: below it. */
	public void setAtTop(boolean value) {
		top = setBooleanProperty(top, value);
	}

	/** Draws the legend in r and returns the part of r left for the chart. */
	public Rectangle draw(IGraphics3D g, Rectangle r) {
		ArrayList<Series> series = new ArrayList<Series>();
		ArrayList<Integer> indexes = new ArrayList<Integer>();
		ArrayList<String> texts = new ArrayList<String>();
		for (int t = 0; t < chart.getSeriesCount(); t++) {
			Series s = chart.getSeries(t);
			if (!s.getActive() || !s.getShowInLegend())
				continue;
			for (int i = s.getColorEach() ? 0 : -1; i < (s.getColorEach() ? s.getCount() : 0); i++) {
				series.add(s);
				indexes.add(i);
				texts.add(i < 0 ? s.getTitle() : s.getLabels().getString(i));
			}
		}
		if (series.isEmpty())
			return r;
		g.setFont(getFont());
		int h = g.getFontHeight(), box = h * 2 / 3, rows = 1, x = 0;
		int[] widths = new int[texts.size()];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = box + 4 + g.textWidth(texts.get(i)) + 12;
			if (x > 0 && x + widths[i] > r.width - 8) {
				rows++;
				x = 0;
			}
			x += widths[i];
		}
		int height = rows * (h + 4) + 4;
		Rectangle area = new Rectangle(r.x, top ? r.y : r.getBottom() - height, r.width, height);
		setShapeBounds(area);
		paint(g, area);
		x = area.x + 4;
		int y = area.y + 4;
		for (int i = 0; i < widths.length; i++) {
			if (x > area.x + 4 && x + widths[i] > area.getRight() - 4) {
				x = area.x + 4;
				y += h + 4;
			}
			series.get(i).drawLegend(g, indexes.get(i), new Rectangle(x, y + (h - box) / 2, box, box));
			g.setFont(getFont());
			g.setTextAlign(StringAlignment.NEAR);
			g.textOut(x + box + 4, y, texts.get(i));
			x += widths[i];
		}
		return new Rectangle(r.x, top ? r.y + height + 4 : r.y, r.width, r.height - height - 4);
	}
}
