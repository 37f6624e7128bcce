package com.ralsarex.kpi;


import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.TestSupport;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Series;



/** What the KPI and real-time tests share: views of a type, the charts' series, the screen an action opened. */
public final class Views {

	private Views() {
	}

	/**
	 * The first view of the type in tree order. It fails when there is none.
	 */
	public static <T> T first(Activity activity, Class<T> type) {
		return TestSupport.views(activity.getWindow().getDecorView(), type).get(0);
	}

	/** The nearest view at or above the one showing text that takes clicks. */
	public static View clickable(Activity activity, String text) {
		return clickable(activity.getWindow().getDecorView(), text);
	}

	public static View clickable(View root, String text) {
		// Matches the whole text, and the first match in tree order wins.
		for (TextView tv : TestSupport.views(root, TextView.class)) {
			if (text.contentEquals(tv.getText())) {
				View v = tv;
				// This loop has no stop of its own, so the text must have a clickable ancestor.
				while (!v.hasOnClickListeners()) {
					v = (View) v.getParent();
				}
				return v;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** Each TeeChart series under root as "title: label=value ...", joined by " / ". */
	public static String series(View root) {
		StringBuilder text = new StringBuilder();
		for (TChart chart : TestSupport.views(root, TChart.class)) {
			for (int s = 0; s < chart.getChart().getSeriesCount(); s++) {
				Series series = chart.getChart().getSeries(s);
				text.append(series.getTitle()).append(":");
				for (int i = 0; i < series.getCount(); i++) {
					double v = series.getYValues().getValue(i);
					// Points past the last label get an empty label.
					text.append(' ').append(series.getLabels().size() > i ? series.getLabels().getString(i) : "")
							.append('=').append(v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v));
				}
				text.append(" / ");
			}
		}
		return text.toString();
	}
}
