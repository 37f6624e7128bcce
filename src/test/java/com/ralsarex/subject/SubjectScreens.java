package com.ralsarex.subject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsarex.TestSupport;
import com.ralsarex.utils.CssUtil;
import com.talverex.teechart.Chart;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.HorizBar;
import com.talverex.teechart.styles.Series;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the subject-module screen tests share: opening a screen as its caller does, and what it opens next. */
final class SubjectScreens {

	private SubjectScreens() {
	}

	/** Logs staffId in; numbers are then formatted by that login's settings, as in a fresh app (CssUtil keeps its first activity). */
	static void login(String staffId) throws Exception {
		// css_ is cleared before login, so the next activity CssUtil is given sets the number
		// formats for this login.
		ReflectionHelpers.setStaticField(CssUtil.class, "css_", null);
		TestSupport.login(RuntimeEnvironment.getApplication(), staffId);
	}

	/** The screen built from its class and the extras its caller puts, started, resumed and shown. */
	static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Null extras give an intent that names only the screen.
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits until the screen shows text (the server's answer has been drawn), advancing the clock a little each time. */
	static String shows(Activity activity, String text) throws InterruptedException {
		try {
			until(() -> TestSupport.loaded(activity) && TestSupport.texts(activity).contains(text));
		} catch (AssertionError e) {
			// The message lists the screen text and the latest toast.
			throw new AssertionError(text + " not in: " + TestSupport.texts(activity) + " (toast " + toast() + ")");
		}
		return TestSupport.texts(activity);
	}

	/** Runs the main looper, moving the clock on a little each time (delayed work, frames), until done holds. */
	static void until(BooleanSupplier done) throws InterruptedException {
		TestSupport.idleUntil(() -> {
			// Each poll moves the main looper's clock 100 ms, so delayed posts and frames run.
			// Without this, a screen that waits on a delay would never show its text.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	/** Taps row position of a list, grid or other adapter view. */
	static void tapRow(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// The position also serves as the row id.
		list.performItemClick(row, position, position);
	}

	/** Taps the first shown view whose text is text, or the row (the nearest clickable parent) it stands in. */
	static void tap(Activity activity, String text) {
		tap(activity.getWindow().getDecorView(), text);
	}

	/** Taps the first shown view under root whose text is text, or the row it stands in. */
	static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("no " + text);
		}
		// A row inside an AdapterView is item-clicked through its list. If no listener is found,
		// the topmost view that was reached gets the click.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly, unlike the contains check in shows.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The series of the charts under view, as "title: label value, ..." joined by " | ". */
	static String charts(View view) {
		StringBuilder out = new StringBuilder();
		// A TChart's own children are not searched.
		if (view instanceof TChart) {
			Chart chart = ((TChart) view).getChart();
			for (int i = 0; i < chart.getSeriesCount(); i++) {
				Series series = chart.getSeries(i);
				out.append(series.getTitle()).append(":");
				for (int j = 0; j < series.getCount(); j++) {
					out.append(j == 0 ? " " : ", ").append(series.getLabels().get(j)).append(" ")
							.append(new DecimalFormat("0.##").format(
							(series instanceof HorizBar ? series.getXValues() : series.getYValues()).getValue(j)));
				}
				// Every series ends with " | ", the last one included.
				out.append(" | ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(charts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Bundle extras(String... keyValues) {
		Bundle bundle = new Bundle();
		// Arguments come in key, value pairs. An odd count makes the last key throw
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			bundle.putString(keyValues[i], keyValues[i + 1]);
		}
		return bundle;
	}
}
