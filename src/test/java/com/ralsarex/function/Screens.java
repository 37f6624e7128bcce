package com.ralsarex.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.TestSupport;
import com.ralsarex.remote.ConnectionModule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the home tab, messages, daily news and the report functions share. */
public final class Screens {

	private Screens() {
	}

	/** Login as the app does it, with the favourites (login's subMenuArray). */
	public static Application login(String staffId) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestSupport.login(app, staffId);
		List<JSONObject> favourites = new ArrayList<JSONObject>();
		// The same query login answers, so the favourites match what the server keeps for the
		// staff id.
		JSONArray subMenuArray = query("UserinfoService", "queryFirst", "where", "staff_id=#" + staffId + "#")
				.getJSONArray("subMenuArray");
		for (int i = 0; i < subMenuArray.length(); i++) {
			favourites.add(subMenuArray.getJSONObject(i));
		}
		((MainApplication) app).getGlobalField().setFavouriteList(favourites);
		return app;
	}

	/** The server's answer to a request of the path and visitType with the given field/value pairs. */
	public static JSONObject query(String path, String visitType, String... fields) throws Exception {
		JSONObject request = new JSONObject().put("visitType", visitType);
		// fields alternate name and value. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < fields.length; i += 2) {
			request.put(fields[i], fields[i + 1]);
		}
		return new ConnectionModule(RuntimeEnvironment.getApplication(), false).doConnection(path, request);
	}

	/** The intent of the activity started last, which must be of the class. */
	public static Intent started(Class<? extends Activity> type) {
		// Consumes the next started intent. Fails with a NullPointerException if none was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}


	/** The texts of a view and its children, joined by " | ". */
	public static String texts(View view) {
		// A hidden or gone view adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Empty TextViews add no separator, so blank cells leave no " | " of their own.
		String texts = view instanceof TextView && ((TextView) view).length() > 0 ? ((TextView) view).getText() + " | " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}

	/** The texts of the list's rows, each as its adapter makes it. */
	public static String rows(ListView list) {
		String texts = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is made fresh with no convertView, so the rows shown on screen don't
			// matter. A null row adds nothing.
			View row = list.getAdapter().getView(i, null, list);
			texts += row == null ? "" : texts(row);
		}
		return texts;
	}

	/** The view under root showing the text. */
	public static View withText(View root, String text) {
		// Depth first, the first exact whole-text match in child order.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
