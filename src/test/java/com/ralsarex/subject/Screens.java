package com.ralsarex.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.utils.CssUtil;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Series;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** What the subject and report tests share: opening screens as their callers do, taps and selectors. */
public final class Screens {

	private Screens() {
	}

	/** The report's screen as the user opens it from the subject tab (ModuleScreens.open), once it shows text. */
	public static Activity open(String rptCd, String subRptCd, String text) throws Exception {
		Activity activity = ModuleScreens.open(rptCd, subRptCd);
		shows(activity, text);
		return activity;
	}

	/** Starts the screen the intent names and waits until it shows text. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent, String text) throws Exception {
		// CssUtil formats numbers by the settings of the first activity it is given in a process: here this one
		ReflectionHelpers.setStaticField(CssUtil.class, "css_", null);
		Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shows(activity, text);
		return activity;
	}

	/** Waits until the screen shows all the texts, each as a whole. */
	public static void shows(Activity activity, String... texts) throws InterruptedException {
		try {
			TestSupport.idleUntil(() -> {
			// Until the screen has loaded, nothing matches. The " | " on both sides makes each
			// text match whole cells only, so " | 200 | " is not found inside "1,200".
			String shown = TestSupport.loaded(activity) ? " | " + TestSupport.texts(activity) : "";
			for (String text : texts) {
				if (!shown.contains(" | " + text + " | ")) {
					return false;
				}
			}
			return true;
		});
		} catch (AssertionError e) {
			// The message lists the whole screen text and the latest toast.
			throw new AssertionError(String.join(", ", texts) + " not in: " + TestSupport.texts(activity) + " (toast "
					+ ShadowToast.getTextOfLatestToast() + ")");
		}
	}

	/** The screen the app started last, asserting its class. */
	public static Intent next(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Class names must be equal, so a subclass of screen fails.
		if (!intent.getComponent().getClassName().equals(screen.getName())) {
			fail("started " + intent.getComponent().getClassName());
		}
		return intent;
	}

	/** The first visible view showing text, or null. */
	public static TextView find(View view, String text) {
		// Subtrees that are invisible or gone are skipped entirely.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Only the whole text matches, never a part of it.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the text: the nearest view around it that listens for clicks, or its list row. */
	public static void tap(Activity activity, String text) {
		for (TextView shown : views(activity.getWindow().getDecorView(), TextView.class)) {
			// The walk runs only for a view whose text matches. It climbs parents and stops at the
			// first view that listens for clicks or at the first row of an AdapterView.
			for (View v = shown; text.contentEquals(shown.getText()) && v != null;
					v = v.getParent() instanceof View ? (View) v.getParent() : null) {
				if (v.hasOnClickListeners()) {
					v.performClick();
					return;
				}
				if (v.getParent() instanceof AdapterView) {
					AdapterView<?> list = (AdapterView<?>) v.getParent();
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
					return;
				}
			}
		}
		fail("nothing to tap shows " + text);
	}

	/** The visible views of a type, in layout order. */
	public static <T extends View> List<T> views(View view, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (view.getVisibility() == View.VISIBLE) {
			if (type.isInstance(view)) {
				found.add(type.cast(view));
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					found.addAll(views(((ViewGroup) view).getChildAt(i), type));
				}
			}
		}
		return found;
	}

	/** Picks a date (yyyyMMdd or yyyyMM) in the screen's index-th date selector, on its wheels as a user does. */
	public static void date(Activity activity, int index, String date) {
		DateUI ui = views(activity.getWindow().getDecorView(), DateUI.class).get(index);
		// Month and day lose their leading zero to match the wheels: "20261205" picks "2026",
		// "12", "5".
		String year = date.substring(0, 4), month = String.valueOf(Integer.parseInt(date.substring(4, 6)));
		// Eight digits pick year, month and day. Six digits pick year and month only.
		if (date.length() > 6) {
			TestSupport.pick(ui.getDateButton(), year, month, String.valueOf(Integer.parseInt(date.substring(6))));
		} else {
			TestSupport.pick(ui.getDateButton(), year, month);
		}
	}

	/** Picks items (each wheel's, as shown) in the screen's index-th list selector, on its wheels as a user does. */
	public static void pick(Activity activity, int index, String... items) {
		TestSupport.pick(selector(activity, index), items);
	}

	/** What the screen's index-th list selector shows. */
	public static String selected(Activity activity, int index) {
		return selector(activity, index).getText().toString();
	}

	/** The screen's index-th list selector (MultiSelectUI, shown or not), as the user taps it. */
	private static TextView selector(Activity activity, int index) {
		return TestSupport.views(activity.getWindow().getDecorView(), MultiSelectUI.class).get(index).getTextView();
	}

	/** Waits until the charts' series are as expected. */
	public static void plots(Activity activity, String expected) throws InterruptedException {
		try {
			// idleUntil throws AssertionError when it gives up. Repeating the check with
			// assertEquals shows expected against actual.
			TestSupport.idleUntil(() -> series(activity).equals(expected));
		} catch (AssertionError e) {
			assertEquals(expected, series(activity));
		}
	}

	/** The charts' series as "title[label=value,...]", joined by " ". */
	public static String series(Activity activity) {
		StringBuilder text = new StringBuilder();
		for (TChart chart : views(activity.getWindow().getDecorView(), TChart.class)) {
			for (int i = 0; i < chart.getChart().getSeriesCount(); i++) {
				Series s = chart.getChart().getSeries(i);
				text.append(s.getTitle()).append('[');
				for (int j = 0; j < s.getCount(); j++) {
					// "0.#" drops a zero fraction: 1200.0 prints as "1200", 3.2 as "3.2".
					text.append(j > 0 ? "," : "").append(s.getLabels().getString(j)).append('=')
							.append(new java.text.DecimalFormat("0.#").format(
							(s.getYMandatory() ? s.getYValues() : s.getXValues()).getValue(j)));
				}
				text.append("] ");
			}
		}
		// trim removes the space after the last series.
		return text.toString().trim();
	}
}
