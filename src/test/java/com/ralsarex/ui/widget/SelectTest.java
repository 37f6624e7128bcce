/*
 * Checks the area choosers built on the login's area lists and the three-level menu popup, on a
 * WidgetHost logged in as staff 1001. The multi-select test turns the wheels and confirms, then
 * reads the codes and the name handed back. The menu test builds its entries from JSON with
 * entities(), reads the lists with names(), taps rows through choose(), and records what the
 * callback receives.
 */
package com.ralsarex.ui.widget;

import static com.ralsarex.ui.widget.WidgetHost.click;
import static com.ralsarex.ui.widget.WidgetHost.items;
import static com.ralsarex.ui.widget.WidgetHost.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuToggle;
import com.ralsarex.ui.widget.util.WheelView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The choosers over the login's areas: what a multi-select hands back, and the multi-level menu's selection. */
@RunWith(RobolectricTestRunner.class)
public class SelectTest {

	private WidgetHost host;
	private GlobalField global;

	@Before
	public void setUp() throws Exception {
		host = WidgetHost.open();
		TestSupport.login(host.getApplication(), "1001");
		global = ((MainApplication) host.getApplication()).getGlobalField();
	}

	@Test
	public void multiSelectHandsBackTheCodesAlongTheChosenPath() {
		// The starting codes, city 15 and county 18, open the wheels on 无锡 and 滨湖区, and the text
		// shows the county's name.
		MultiSelectUI area = new MultiSelectUI(host, "地市选择", global.getAreaTwoLinkageArray(), "backFunc",
				new String[] { "15", "18" }, "areaCode", "areaName", "areaArray");
		assertEquals("滨湖区", area.getTextView().getText().toString());
		area.getTextView().performClick();
		List<WheelView> w = wheels();
		assertEquals("江苏..无锡 at 无锡", items(w.get(0)));
		assertEquals("全部..滨湖区 at 滨湖区", items(w.get(1)));
		w.get(0).setCurrentItem(1); // 南京: the county wheel offers the whole city first, then its counties
		assertEquals("全部..鼓楼区 at 全部", items(w.get(1)));
		click(ShadowDialog.getLatestDialog(), R.id.confirm);
		// Confirming 南京 with its 全部 entry hands back city 3 with an empty county code, and the
		// text shows the city's name.
		assertEquals(Arrays.asList("3", ""), Arrays.asList(area.getSelectValue()));
		assertEquals("南京", area.getTextView().getText().toString());
		assertEquals(1, host.backFuncCalls);

		// a code not in the list: the first area stands for it
		MultiSelectUI city = new MultiSelectUI(host, "地市选择", global.getCityList(), "backFunc",
				new String[] { "99" }, "provCode", "provName");
		assertEquals("江苏", city.getTextView().getText().toString());
		// Code 99 matches no city, so the first entry, 江苏 with code 2, is taken.
		assertEquals(Arrays.asList("2"), Arrays.asList(city.getSelectValue()));
	}

	@Test
	public void multiLevelMenuOpensOnTheFirstBranchAndReportsTheLeafChosen() throws Exception {
		// 社会渠道 has two branches, of which 连锁 has two leaves; 自营厅 has no children.
		ArrayList<MultiLevelMenuEntity> menu = entities(new JSONArray("[{code:'1',name:'社会渠道',childs:["
				+ "{code:'11',name:'连锁',childs:[{code:'111',name:'苏宁'},{code:'112',name:'国美'}]},{code:'12',name:'单店'}]},"
				+ "{code:'2',name:'自营厅'}]"));
		List<String> chosen = new ArrayList<String>();
		MultiLevelMenuToggle toggle = new MultiLevelMenuToggle(host, menu,
				(entity, first, second, third) -> chosen.add(entity.getName() + first + second + third), 0, 0);
		toggle.showPopup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView[] lists = { (ListView) dialog.findViewById(R.id.first_lv), (ListView) dialog.findViewById(R.id.second_lv),
				(ListView) dialog.findViewById(R.id.third_lv) };
		// The popup opens on the first branch: the second list shows 社会渠道's children and the third
		// shows 连锁's.
		assertEquals("[连锁, 单店]", names(lists[1]));
		assertEquals("[苏宁, 国美]", names(lists[2]));

		// Choosing a leaf, 国美 at positions 0, 0, 1, reports it and closes the dialog.
		choose(lists[2], 1);
		assertFalse(dialog.isShowing());
		toggle.showPopup();
		choose(lists[1], 1); // 单店 has no shops: chosen as it is
		choose(lists[0], 1);
		// 自营厅 has no children, so the second list is hidden.
		assertEquals(View.GONE, lists[1].getVisibility());
		// levels not reached keep their last positions
		assertEquals(Arrays.asList("国美001", "单店011", "自营厅111"), chosen);
		// the city menu of the login
		new MultiLevelMenuToggle(host, global.getCityEntities(), (entity, first, second, third) -> chosen.add(entity.getCode()), 0, 0)
				.showPopup();
		// The third city in the login's menu carries code 15.
		choose((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.first_lv), 2);
		assertEquals("15", chosen.get(3));
	}

	/**
	 * Builds entries recursively from code and name. childs is read only where present, so leaves
	 * have no child list set.
	 */
	private static ArrayList<MultiLevelMenuEntity> entities(JSONArray array) throws Exception {
		ArrayList<MultiLevelMenuEntity> entities = new ArrayList<MultiLevelMenuEntity>();
		for (int i = 0; i < array.length(); i++) {
			MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
			entity.setCode(array.getJSONObject(i).getString("code"));
			entity.setName(array.getJSONObject(i).getString("name"));
			if (array.getJSONObject(i).has("childs")) {
				entity.setChildsEntities(entities(array.getJSONObject(i).getJSONArray("childs")));
			}
			entities.add(entity);
		}
		return entities;
	}

	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((MultiLevelMenuEntity) list.getAdapter().getItem(i)).getName());
		}
		return names.toString();
	}

	/** Taps the row as the list shows it. */
	private static void choose(ListView list, int position) {
		// getView with no recycled view builds a fresh row, and the click on its name_layout is
		// what selects the entry.
		list.getAdapter().getView(position, null, list).findViewById(R.id.name_layout).performClick();
	}
}
