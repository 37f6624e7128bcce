package com.ralsarex.ui.subject.store;

import static com.ralsarex.ui.subject.SubjectScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.utils.MainPageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
	}

	@Test
	public void homeOpensTimeThenTable() throws Exception {
		@SuppressWarnings("unchecked")
		Class<Activity> home = (Class<Activity>) MainPageUtil.getActuralClass(RuntimeEnvironment.getApplication(), "DZ009", "").get("class");
		Activity a = open(home, extras("topicCode", "Store", "rptCode", "DZ009", "subRptCode", "", "dateType", "D"));
		String t = shows(a, "分档销售");
		System.out.println(t);
		tapRow((ListView) a.findViewById(R.id.listView), 0);
		Activity time = next(a);
		System.out.println(TestSupport.texts(time));
		time.findViewById(R.id.layout4).performClick();
		Activity table = next(time);
		System.out.println(shows(table, "南京"));
	}
}
