package com.ralsarex.subject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.entity.SubjectEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.SubjectSubActivity;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.CssUtil;
import com.talverex.teechart.TChart;
import com.talverex.teechart.styles.Series;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The subject modules' screens as the subject list opens them, and their selectors and charts. */
final class ModuleScreens {

	private ModuleScreens() {
	}

	/**
	 * Staff 1001 logged in, the subject tab as MainActivity shows it: taps the subject rptCode, then, when it
	 * lists several reports (SubjectSubActivity), the report subRptCode, as a user does; returns the screen the
	 * app opens.
	 */
	static Activity open(String rptCode, String subRptCode) throws Exception {
		// CssUtil formats numbers for the first activity it is given in a process: here, as in a fresh app, this one
		ReflectionHelpers.setStaticField(CssUtil.class, "css_", null);
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		return fromTab(rptCode, subRptCode);
	}

	/** The same for the user logged in. */
	static Activity fromTab(String rptCode, String subRptCode) throws Exception {
		// When the subject has a single report, the first screen opened is the report itself, and
		// subRptCode is not used.
		tapEntry(TestSupport.openTab(SubjectActivity.class), rptCode);
		Activity opened = opened();
		if (opened instanceof SubjectSubActivity) {
			tapEntry(opened, subRptCode);
			opened = opened();
		}
		return opened;
	}

	/** The activity the app started last, created from its intent. */
	@SuppressWarnings("unchecked")
	private static Activity opened() throws Exception {
		// A one-element array lets the lambda keep the intent. getNextStartedActivity takes the
		// intent off the queue, and the short-circuit stops a later poll from overwriting it with
		// null.
		Intent[] started = new Intent[1];
		TestSupport.idleUntil(() -> started[0] != null
				|| (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The activity is built from the started intent, so it gets the extras the app put there.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
		// setup() creates, starts and resumes the activity, as a real launch does.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Taps the row of the screen's list whose subject or report has the code. */
	static void tapEntry(Activity screen, String code) throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list fills after a load. Scanning before it has rows would end in a false "no
		// entry".
		TestSupport.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows are SubjectEntity in the subject list and SubjectSubEntity in a report list.
			// Any other item type fails the cast.
			if (code.equals(item instanceof SubjectEntity ? ((SubjectEntity) item).getRptCode() : ((SubjectSubEntity) item).getSubRptCode())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + code);
	}

	/** The activity that from started last, created and resumed. */
	@SuppressWarnings("unchecked")
	static Activity next(Activity from) throws Exception {
		// Nothing waits here: the tap must already have started the activity. If nothing was
		// started, intent is null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the app's threads until the screen shows text. */
	static String await(Activity activity, String text) throws Exception {
		// Both must hold: the screen has finished loading and it shows the text.
		TestSupport.idleUntil(() -> TestSupport.loaded(activity) && TestSupport.texts(activity).contains(text));
		return TestSupport.texts(activity);
	}

	/** Every chart series of the screen as "title[label=value, ...]", in layout order. */
	static List<String> series(Activity activity) {
		List<String> all = new ArrayList<>();
		for (TChart chart : TestSupport.views(activity.getWindow().getDecorView(), TChart.class)) {
			for (int i = 0; i < chart.getChart().getSeriesCount(); i++) {
				Series s = chart.getChart().getSeries(i);
				StringBuilder text = new StringBuilder(s.getTitle()).append('[');
				for (int j = 0; j < s.getCount(); j++) {
					// Values print as doubles, so 1200 shows as "1200.0". Screens.series prints
					// the same value as "1200".
					text.append(j > 0 ? ", " : "").append(s.getLabels().getString(j)).append('=').append(s.getYValues().getValue(j));
				}
				all.add(text.append(']').toString());
			}
		}
		return all;
	}

	/** Taps the n-th table (ScrollListView) of the screen. */
	static void tapTable(Activity activity, int n) {
		// The click goes to the right-hand table layout of the ScrollListView.
		TestSupport.views(activity.getWindow().getDecorView(), ScrollListView.class).get(n).getRightTableLayout().performClick();
	}

	/** In the menu dialog now showing (MultiLevelMenuToggle), taps the entry named name, of any level. */
	static void choose(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Levels are searched first to third and the first match wins. A name shown on two levels
		// taps the first-level entry.
		for (int id : new int[] { R.id.first_lv, R.id.second_lv, R.id.third_lv }) {
			ListView list = dialog.findViewById(id);
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, list);
				for (TextView tv : TestSupport.views(item, TextView.class)) {
					if (name.equals(tv.getText().toString())) {
						// The entry's TextView may have no listener, so the tap goes to the
						// nearest ancestor that has one.
						clickable(tv).performClick();
						return;
					}
				}
			}
		}
		throw new AssertionError("no entry " + name);
	}

	/** In the calendar dialog now showing (PickDate), taps day and confirms. */
	static void pickDay(String day) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (TextView tv : TestSupport.views(dialog.getWindow().getDecorView(), TextView.class)) {
			// Only a day that takes clicks counts. A number that is shown but not tappable is
			// passed over.
			if (day.equals(tv.getText().toString()) && tv.hasOnClickListeners()) {
				tv.performClick();
				dialog.findViewById(R.id.confirm).performClick();
				return;
			}
		}
		throw new AssertionError("no day " + day);
	}

	private static View clickable(View view) {
		// Some ancestor must listen for clicks. If none does, the walk leaves the view tree and
		// throws.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}
}
