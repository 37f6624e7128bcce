package com.ralsarex.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.ui.widget.util.WheelAdapter;
import com.ralsarex.ui.widget.util.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** A screen for the widget tests: the widgets call back its public methods by name, as they call the screens'. */
public class WidgetHost extends Activity {

	public int backFuncCalls;
	public LinearLayout root;

	/**
	 * Must stay public, with this name and no parameters, because widgets reach it by name.
	 */
	public void backFunc() {
		backFuncCalls++;
	}

	public static WidgetHost open() {
		// setup() takes the activity through create, start and resume.
		WidgetHost host = Robolectric.buildActivity(WidgetHost.class).setup().get();
		host.root = new LinearLayout(host);
		host.root.setOrientation(LinearLayout.VERTICAL);
		// Widgets added to root are attached to the activity's window.
		host.setContentView(host.root);
		return host;
	}

	/** The wheels of the dialog shown last. */
	public static List<WheelView> wheels() {
		List<WheelView> wheels = new ArrayList<WheelView>();
		// A dialog must have been shown, or there is no window to search.
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, wheels);
		return wheels;
	}

	/** A wheel's items as "first..last", and its current item. */
	public static String items(WheelView wheel) {
		// The wheel's private field is read by its name, so renaming that field breaks this.
		WheelAdapter adapter = ReflectionHelpers.getField(wheel, "adapter");
		return adapter.getItem(0) + ".." + adapter.getItem(adapter.getItemsCount() - 1) + " at "
				+ adapter.getItem(wheel.getCurrentItem());
	}

	public static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
	}

	/** The first view under root whose text is text. */
	public static TextView find(View root, String text) {
		List<TextView> views = new ArrayList<TextView>();
		collect(root, TextView.class, views);
		for (TextView view : views) {
			// contentEquals compares by content, so styled texts match too.
			if (text.contentEquals(view.getText())) {
				return view;
			}
		}
		// A miss fails the test and names the text, rather than returning null.
		throw new AssertionError("no " + text);
	}

	/** The texts under view, in layout order, joined by " ". */
	public static String texts(View view) {
		List<TextView> views = new ArrayList<TextView>();
		collect(view, TextView.class, views);
		StringBuilder texts = new StringBuilder();
		for (TextView text : views) {
			texts.append(texts.length() == 0 ? "" : " ").append(text.getText());
		}
		return texts.toString();
	}

	/**
	 * Depth-first, parent before children, so the order is layout order, including the view
	 * itself.
	 */
	static <T> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
