/*
 * Drives a five-page detail report that the user swipes between horizontally. Each page has a bar
 * of filter slots above a chart and a table. Tapping a slot opens a date dialog or a popup menu. A
 * pick updates shared filter fields and the matching labels on every page that shows that filter,
 * then calls initKpiDatas with the sub keys and pathCode. addParamObject turns the shared fields
 * into request parameters. initAllLayout reads mResultJsonObject, rebuilds the menu lists, fills
 * default labels and redraws all five pages.
 */
package com.ralsarex.ui.subject.dragon;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MonthSelectedUI;
import com.ralsarex.ui.widget.calendar.PickDate;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuToggle;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields this class assigns but does not declare, such as statDate, dateType, kpiId,
 * city_code, prov_code, subRptCode and mResultJsonObject, come from BaseDetailPageActivity and are
 * shared with it.
 */
public class PhoenixDetailActivity extends BaseDetailPageActivity {
	/**
	 * Holds the five pages in order; initAllLayout jumps it to subIndex after every redraw.
	 */
	private HScrollFrame mScrollView;
	/**
	 * Body layouts of pages one to five, under each page's condition bar; each draw method empties
	 * its layout before adding the chart and table.
	 */
	private LinearLayout firstLayout, secondLayout, thressLayout, fourLayout,
			fiveLayout;

	/**
	 * Filter bars of pages one to five, built with 3, 5, 5, 4 and 4 slots, which matches the
	 * number of slots wired to mOnClickListener for each page.
	 */
	private ChooseConditionView firstConditionView, secondConditionView,
			threeConditionView, fourConditionView, fiveConditionView;

	/**
	 * Series key for page two's chart; drawChart sets it to value1 when it is blank.
	 */
	private String midChartId = "";

	// first
	private String kpiName = "";
	/**
	 * Display names of the current type, phone and channel picks. While one is empty,
	 * initAllLayout fills the matching labels from the first entry of its menu list.
	 */
	private String typeName = "";
	private String kpiId2 = "";
	private String phoneType = "";
	private String chanelName = "";

	/**
	 * Tells mOnPhoneSelectListener which phone list the open popup came from; the click handler
	 * sets it just before showPhone.
	 */
	private boolean isLd = false;

	/**
	 * Popup toggles for each page's slots; each show method builds a toggle when the reference it
	 * receives is null and then opens it.
	 */
	private MultiLevelMenuToggle firstKpiUi = null;
	private MultiLevelMenuToggle firsCityUi = null;
	/**
	 * Flat menu lists that initKpi rebuilds from the result's first block: KPI picks for page one
	 * and type picks for pages two to five.
	 */
	private ArrayList<MultiLevelMenuEntity> firstKpiEntities = new ArrayList<MultiLevelMenuEntity>();
	private ArrayList<MultiLevelMenuEntity> firstTypeEntities = new ArrayList<MultiLevelMenuEntity>();
	/**
	 * Flat phone list used by page two's phone slot.
	 */
	private ArrayList<MultiLevelMenuEntity> firstPhoneEntities = new ArrayList<MultiLevelMenuEntity>();
	/**
	 * Two-level phone tree from parsePhoneData, used by the phone slots of pages three to five.
	 */
	private ArrayList<MultiLevelMenuEntity> firstPhoneLdEntities = new ArrayList<MultiLevelMenuEntity>();
	/**
	 * Three-level channel tree from parseChannelData, shared by every channel slot.
	 */
	private ArrayList<MultiLevelMenuEntity> firstChannelEntities = new ArrayList<MultiLevelMenuEntity>();

	// second
	private MultiLevelMenuToggle secondTypeUi = null;
	private MultiLevelMenuToggle secondKpiUi = null;
	private MultiLevelMenuToggle seconCityUi = null;
	private MultiLevelMenuToggle seconChannelUi = null;
	private MultiLevelMenuToggle seconPhonelUi = null;

	// three
	private MultiLevelMenuToggle threeChannelUi = null;
	private MultiLevelMenuToggle threeKpiUi = null;
	private MultiLevelMenuToggle threeCityUi = null;
	private MultiLevelMenuToggle threeTypeUi = null;
	private MultiLevelMenuToggle threePhonelUi = null;

	// four
	private MultiLevelMenuToggle fourTypeUi = null;
	private MultiLevelMenuToggle fourChannelUi = null;
	private MultiLevelMenuToggle fourPhonelUi = null;

	// five
	private MultiLevelMenuToggle fiveTypeUi = null;
	private MultiLevelMenuToggle fiveCityUi = null;
	private MultiLevelMenuToggle fiveChannelUi = null;
	private MultiLevelMenuToggle fivePhonelUi = null;

	String areaName = "";

	/**
	 * Keys of the five sub blocks in mResultJsonObject; index 0 also carries the date bounds and
	 * the menu arrays.
	 */
	private String[] visitys = { "Sub1", "Sub2", "Sub3", "Sub4", "Sub5" };
	/**
	 * Sub report codes in page order; backScroll copies the entry for the visible page into
	 * subRptCode.
	 */
	private String[] subRptCodes = { "DZ00510", "DZ00511", "DZ00512",
			"DZ00513", "DZ00514" };

	/**
	 * Page to show after drawing. The value -1 marks a start that uses the arrays passed in the
	 * intent; initAllLayout then resets it to 0.
	 */
	private int subIndex = -1;
	/**
	 * Channel codes for the three channel parameters; the first two are fixed constants and the
	 * third is the picked code.
	 */
	private String chnlaCd = "";
	private String chnlbCd = "";
	private String chnlcCd = "";
	/**
	 * Code of the picked type, sent as kpiId1; initAllLayout defaults it to the first type entry.
	 */
	private String kpiId1 = "";
	/**
	 * Phone codes sent as phonea_cd and phone_cd; which field gets the picked code depends on
	 * isLd.
	 */
	private String phoneCd = "";
	private String phoneCd2 = "";

	/**
	 * Menu source arrays. getBundles seeds them from the intent when subIndex is -1, and
	 * initAllLayout replaces any that the first sub block contains.
	 */
	private JSONArray kpiArray = new JSONArray();
	private JSONArray kpiArray1 = new JSONArray();
	private JSONArray phoneArray = new JSONArray();
	private JSONArray chanlArray = new JSONArray();

	/**
	 * Report type code that getBundles looks up through MainPageUtil; addParamObject sends it as
	 * typeCode.
	 */
	Integer typeCode = 0;
	SubjectSubEntity subjectSubEntity = null;
	/**
	 * Last date dialog built; showmPickDate replaces it on every tap.
	 */
	private PickDate mPickDate = null;

	/**
	 * Routes a tap to the right picker by comparing the tapped view with each page's slot layouts
	 * in turn. Slot order differs per page, so the branches must match the slot counts built in
	 * initParams.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Page one: date, city, KPI.
			if (firstConditionView.getLayout1().equals(v)) {
				showmPickDate(firstConditionView.getLayout1());
			} else if (firstConditionView.getLayout2().equals(v)) {
				showCityView(firstConditionView, firsCityUi);
			} else if (firstConditionView.getLayout3().equals(v)) {
				showKpiView(firstConditionView, firstKpiUi, firstKpiEntities);
			} else if (secondConditionView.getLayout1().equals(v)) {
				showmPickDate(secondConditionView.getLayout1());
			} else if (secondConditionView.getLayout2().equals(v)) {
				showTypeView(secondConditionView, seconCityUi, firstTypeEntities);
			} else if (secondConditionView.getLayout3().equals(v)) {
				showCityView(secondConditionView, seconCityUi);
			} else if (secondConditionView.getLayout4().equals(v)) {
				showChannel(secondConditionView, seconChannelUi);

			} else if (secondConditionView.getLayout5().equals(v)) {
				// Page two's phone slot uses the flat list, so the pick is handled as a plain
				// phone code.
				isLd = false;
				showPhone(secondConditionView, seconPhonelUi, firstPhoneEntities);

			} else if (threeConditionView.getLayout1().equals(v)) {
				showmPickDate(threeConditionView.getLayout1());
			} else if (threeConditionView.getLayout2().equals(v)) {
				showTypeView(threeConditionView, threeTypeUi, firstTypeEntities);
			} else if (threeConditionView.getLayout3().equals(v)) {
				showChannel(threeConditionView, threeChannelUi);
			} else if (threeConditionView.getLayout4().equals(v)) {
				showCityView(threeConditionView, threeCityUi);

			} else if (threeConditionView.getLayout5().equals(v)) {
				isLd = true;
				showPhone(threeConditionView, threePhonelUi, firstPhoneLdEntities);

			} else if (fourConditionView.getLayout1().equals(v)) {
				showmPickDate(fourConditionView.getLayout1());
			} else if (fourConditionView.getLayout2().equals(v)) {
				showTypeView(fourConditionView, fourTypeUi, firstTypeEntities);
			} else if (fourConditionView.getLayout3().equals(v)) {
				showChannel(fourConditionView, fourChannelUi);
			} else if (fourConditionView.getLayout4().equals(v)) {
				isLd = true;
				showPhone(fourConditionView, fourPhonelUi, firstPhoneLdEntities);

			} else if (fiveConditionView.getLayout1().equals(v)) {
				// Page five has no date slot; its first slot is the type picker.
				showTypeView(fiveConditionView, fiveTypeUi, firstTypeEntities);
			} else if (fiveConditionView.getLayout2().equals(v)) {
				showCityView(fiveConditionView, fiveCityUi);
			} else if (fiveConditionView.getLayout3().equals(v)) {
				showChannel(fiveConditionView, fiveChannelUi);
			} else if (fiveConditionView.getLayout4().equals(v)) {
				isLd = true;
				showPhone(fiveConditionView, fivePhonelUi, firstPhoneLdEntities);

			}
		}

		// The date dialog opens on the tap itself.
		private void showmPickDate(LinearLayout layout) {
			// startDate and endDate here are locals, separate from the inherited fields that
			// addParamObject writes; dateType chooses the day or the month bounds.
			String startDate = ((MainApplication) getApplication())
					.getGlobalField().getFirstDate(dateType);
			String endDate = ((MainApplication) getApplication())
					.getGlobalField().getLatestDate(dateType);
			// The dialog is limited to the first and latest day (or month) held globally, with
			// the current statDate preselected.
			mPickDate = new PickDate(PhoenixDetailActivity.this,
					startDate, endDate, statDate);
			// The confirmed time comes back through mOnResultListener, which rewrites statDate.
			mPickDate.setOnResultListener(mOnResultListener);
			mPickDate.showDialog();
		}
	};

	/**
	 * Channel pick: copies the name to the channel label of pages two to five, stores the codes
	 * and calls initKpiDatas as onCreate does. Page one has no channel slot.
	 */
	private MultiLevelMenuView.OnSelectListener mOnChannlSelectListener = new MultiLevelMenuView.OnSelectListener() {

		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			chanelName = multiLevelMenuEntity.getName();
			String fiString = ConstantUtils.FIRSET_CODE;
			String second = ConstantUtils.SECOND_CODE;
			secondConditionView.getTextView4().setText(chanelName);
			threeConditionView.getTextView3().setText(chanelName);
			fourConditionView.getTextView3().setText(chanelName);
			fiveConditionView.getTextView3().setText(chanelName);

			String threeCode = multiLevelMenuEntity.getCode();

			// Whatever level of the tree is picked, the first two channel codes stay fixed and
			// only chnlcCd carries the selected code.
			chnlaCd = fiString;
			chnlbCd = second;
			chnlcCd = threeCode;

			initKpiDatas(visitys, pathCode);

		}
	};

	/**
	 * Phone pick. With isLd true, phoneCd gets the trimmed fixed first-level code and phoneCd2
	 * gets the picked code. Otherwise phoneCd gets the picked code and phoneCd2 is emptied. The
	 * labels of pages three to five are updated in both cases.
	 */
	private MultiLevelMenuView.OnSelectListener mOnPhoneSelectListener = new MultiLevelMenuView.OnSelectListener() {

		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			phoneType = multiLevelMenuEntity.getName();
			String code = multiLevelMenuEntity.getCode();
			if (isLd) {
				phoneCd = ConstantUtils.FIRSET_CODE.trim();
				phoneCd2 = code.trim();
				threeConditionView.getTextView5().setText(phoneType);
				fourConditionView.getTextView4().setText(phoneType);
				fiveConditionView.getTextView4().setText(phoneType);
			} else {
				// A page-two pick also updates page two's own phone label.
				secondConditionView.getTextView5().setText(phoneType);
				threeConditionView.getTextView5().setText(phoneType);
				fourConditionView.getTextView4().setText(phoneType);
				fiveConditionView.getTextView4().setText(phoneType);
				phoneCd = code.trim();
				phoneCd2 = "";
			}

			initKpiDatas(visitys, pathCode);

		}
	};

	/**
	 * City pick: updates the city labels of pages one, two, three and five, since page four has no
	 * city slot, then sets the area codes.
	 */
	private MultiLevelMenuView.OnSelectListener mOnCitySelectListener = new MultiLevelMenuView.OnSelectListener() {

		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			areaName = multiLevelMenuEntity.getName();
			firstConditionView.getTextView2().setText(areaName);
			secondConditionView.getTextView3().setText(areaName);
			threeConditionView.getTextView4().setText(areaName);

			fiveConditionView.getTextView2().setText(areaName);
			String areaCode = multiLevelMenuEntity.getCode();
			// An empty code leaves both codes unchanged. Code "2" clears city_code and puts "2" in
			// prov_code. Any other code becomes city_code with prov_code "2".
			if (!TextUtils.isEmpty(areaCode)) {
				if (areaCode.equals("2")) {
					city_code = "";
					prov_code = areaCode;
				} else {
					city_code = areaCode;
					prov_code = "2";
				}
			}
			initKpiDatas(visitys, pathCode);

		}
	};

	/**
	 * Type pick: updates the type label on pages two to five and sends the code as kpiId1.
	 */
	private MultiLevelMenuView.OnSelectListener mOnTypeSelectListener = new MultiLevelMenuView.OnSelectListener() {

		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			typeName = multiLevelMenuEntity.getName();
			threeConditionView.getTextView2().setText(typeName);
			secondConditionView.getTextView2().setText(typeName);
			fourConditionView.getTextView2().setText(typeName);
			fiveConditionView.getTextView1().setText(typeName);

			kpiId1 = multiLevelMenuEntity.getCode();
			initKpiDatas(visitys, pathCode);

		}
	};

	/**
	 * KPI pick for page one: stores the name for its label and the code in the inherited kpiId
	 * that addParamObject sends.
	 */
	private MultiLevelMenuView.OnSelectListener mOnKpiSelectListener = new MultiLevelMenuView.OnSelectListener() {

		@Override
		public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
				int mFirstSelectedPosition, int mSecondSelectedPosition,
				int mThirdSelectedPosition) {
			kpiName = multiLevelMenuEntity.getName();
			firstConditionView.getTextView3().setText(kpiName);

			kpiId = multiLevelMenuEntity.getCode();
			initKpiDatas(visitys, pathCode);

		}
	};

	/**
	 * Date dialog result: the single-time callback turns the millisecond time into a yyyyMMdd
	 * statDate; the list callback makes no change.
	 */
	OnResultListener mOnResultListener = new OnResultListener() {

		@Override
		public void onConfirm(long time) {
			statDate = DateUtil.getInstance().formatTime("yyyyMMdd", time);
			initKpiDatas(visitys, pathCode);
		}

		@Override
		public void onConfirm(List<Date> dates) {

		}

	};

	/**
	 * Month picker result: the month string is stored as statDate without reformatting, then
	 * initKpiDatas is called with visitTypes rather than visitys.
	 */
	MonthSelectedUI.OnMonthSelectListener onMonthSelectListener = new MonthSelectedUI.OnMonthSelectListener() {

		@Override
		public void getMonth(String selectMonth) {
			statDate = selectMonth;
			initKpiDatas(visitTypes, pathCode);
		}
	};

	/**
	 * Builds the pages and listeners before the first initKpiDatas call, so the condition views
	 * exist before initAllLayout fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initKpiDatas(visitys, pathCode);
	}

	/**
	 * Builds the page frame. A vertical layout goes into mContainerLayout, holding the page
	 * indicator above the horizontal pager. Then one shared page layout is inflated five times and
	 * each page's top and body containers are kept.
	 */
	private void initParams() {
		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		mContainerLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		mScrollView = new HScrollFrame(this);

		// The string given to the page indicator matches the name of the public backScroll method
		// below; the pager reports page changes to the indicator.
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");

		mScrollView.setOnScreenChangeListener(pageView);

		layout.addView(pageView);
		layout.addView(mScrollView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LayoutInflater inflater = LayoutInflater.from(this);
		// Every page inflates the same layout, so topLayout and bodyLayout must be looked up on
		// each page's own view.
		View firstView = inflater.inflate(R.layout.layout_dragon_no_scroll,
				null);
		View secondView = inflater.inflate(R.layout.layout_dragon_no_scroll,
				null);
		View threeView = inflater.inflate(R.layout.layout_dragon_no_scroll,
				null);
		View fourView = inflater.inflate(R.layout.layout_dragon_no_scroll, null);
		View fiveView = inflater.inflate(R.layout.layout_dragon_no_scroll, null);
		mScrollView.addView(firstView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mScrollView.addView(secondView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mScrollView.addView(threeView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mScrollView.addView(fourView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mScrollView.addView(fiveView, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		LinearLayout firstTopLayout = (LinearLayout) firstView
				.findViewById(R.id.topLayout);
		firstLayout = (LinearLayout) firstView.findViewById(R.id.bodyLayout);
		LinearLayout secondTopLayout = (LinearLayout) secondView
				.findViewById(R.id.topLayout);
		secondLayout = (LinearLayout) secondView.findViewById(R.id.bodyLayout);

		LinearLayout threeTopLayout = (LinearLayout) threeView
				.findViewById(R.id.topLayout);
		thressLayout = (LinearLayout) threeView.findViewById(R.id.bodyLayout);
		LinearLayout fourTopLayout = (LinearLayout) fourView
				.findViewById(R.id.topLayout);
		fourLayout = (LinearLayout) fourView.findViewById(R.id.bodyLayout);

		LinearLayout fiveTopLayout = (LinearLayout) fiveView
				.findViewById(R.id.topLayout);
		fiveLayout = (LinearLayout) fiveView.findViewById(R.id.bodyLayout);

		// The number passed sets how many slots the bar builds; the getLayoutN calls below rely on
		// it, so a smaller count breaks the wiring.
		firstConditionView = new ChooseConditionView(this, 3);
		firstTopLayout.addView(firstConditionView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		secondConditionView = new ChooseConditionView(this, 5);
		secondTopLayout.addView(secondConditionView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		threeConditionView = new ChooseConditionView(this, 5);
		threeTopLayout.addView(threeConditionView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		fourConditionView = new ChooseConditionView(this, 4);
		fourTopLayout.addView(fourConditionView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		fiveConditionView = new ChooseConditionView(this, 4);
		fiveTopLayout.addView(fiveConditionView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// One shared listener handles every slot; it tells slots apart by identity, not by id.
		firstConditionView.getLayout1().setOnClickListener(mOnClickListener);
		firstConditionView.getLayout2().setOnClickListener(mOnClickListener);
		firstConditionView.getLayout3().setOnClickListener(mOnClickListener);

		secondConditionView.getLayout1().setOnClickListener(mOnClickListener);
		secondConditionView.getLayout2().setOnClickListener(mOnClickListener);
		secondConditionView.getLayout3().setOnClickListener(mOnClickListener);
		secondConditionView.getLayout4().setOnClickListener(mOnClickListener);
		secondConditionView.getLayout5().setOnClickListener(mOnClickListener);

		threeConditionView.getLayout1().setOnClickListener(mOnClickListener);
		threeConditionView.getLayout2().setOnClickListener(mOnClickListener);
		threeConditionView.getLayout3().setOnClickListener(mOnClickListener);
		threeConditionView.getLayout4().setOnClickListener(mOnClickListener);
		threeConditionView.getLayout5().setOnClickListener(mOnClickListener);

		fourConditionView.getLayout1().setOnClickListener(mOnClickListener);
		fourConditionView.getLayout2().setOnClickListener(mOnClickListener);
		fourConditionView.getLayout3().setOnClickListener(mOnClickListener);
		fourConditionView.getLayout4().setOnClickListener(mOnClickListener);

		fiveConditionView.getLayout1().setOnClickListener(mOnClickListener);
		fiveConditionView.getLayout2().setOnClickListener(mOnClickListener);
		fiveConditionView.getLayout3().setOnClickListener(mOnClickListener);
		fiveConditionView.getLayout4().setOnClickListener(mOnClickListener);
	}

	/**
	 * Opens the channel popup below the bar, using the bar's height as the offset; all pages share
	 * the channel list and listener.
	 */
	private void showChannel(ChooseConditionView conditionView,
			MultiLevelMenuToggle ui) {
		int isUp = 0;
		if (ui == null) {
			ui = new MultiLevelMenuToggle(PhoenixDetailActivity.this,
					firstChannelEntities, mOnChannlSelectListener, isUp,
					conditionView.getHeight());
		}

		ui.showPopup();
	}

	/**
	 * Same as showChannel, except the caller chooses the phone list, flat or two-level, so the
	 * picks match the isLd value set beforehand.
	 */
	private void showPhone(ChooseConditionView conditionView,
			MultiLevelMenuToggle ui, ArrayList<MultiLevelMenuEntity> entities) {
		int isUp = 0;
		if (ui == null) {
			ui = new MultiLevelMenuToggle(PhoenixDetailActivity.this,
					entities, mOnPhoneSelectListener, isUp,
					conditionView.getHeight());
		}

		ui.showPopup();
	}

	/**
	 * The city list comes from the application's global field rather than from the report result.
	 */
	private void showCityView(ChooseConditionView conditionView,
			MultiLevelMenuToggle cityUi) {
		if (cityUi == null) {
			cityUi = new MultiLevelMenuToggle(PhoenixDetailActivity.this,
					((MainApplication) getApplication()).getGlobalField()
							.getCityEntities(), mOnCitySelectListener, 0,
					conditionView.getHeight());
		}
		cityUi.showPopup();
	}

	/**
	 * Builds a type popup over the list given. Picks go to mOnTypeSelectListener whatever toggle
	 * reference is passed.
	 */
	private void showTypeView(ChooseConditionView conditionView,
			MultiLevelMenuToggle ui, ArrayList<MultiLevelMenuEntity> triTypes) {
		int isUp = 0;
		if (ui == null) {
			ui = new MultiLevelMenuToggle(PhoenixDetailActivity.this, triTypes,
					mOnTypeSelectListener, isUp, conditionView.getHeight());

		}
		ui.showPopup();
	}

	/**
	 * KPI popup for page one; its entries are rebuilt by initKpi on every redraw.
	 */
	private void showKpiView(ChooseConditionView conditionView,
			MultiLevelMenuToggle kpiUi, ArrayList<MultiLevelMenuEntity> kpiEntity) {
		int isUp = 0;
		if (kpiUi == null) {
			kpiUi = new MultiLevelMenuToggle(PhoenixDetailActivity.this,
					kpiEntity, mOnKpiSelectListener, isUp,
					conditionView.getHeight());
		}
		kpiUi.showPopup();
	}

	/**
	 * Reads the launch extras and so expects getExtras to be non-null. Bundle.getInt returns 0
	 * when subIndex is absent, so -1 only arises when the sender passes it.
	 */
	@Override
	public void getBundles() {
		Bundle bundle = this.getIntent().getExtras();
		subIndex = bundle.getInt("subIndex");
		kpiName = bundle.getString("kpiName");
		rptCode = bundle.getString("rptCode");
		city_code = bundle.getString("cityCode");
		statDate = bundle.getString("statDate");
		// A serialized SubjectSubEntity, when present, supplies the topic, sub report code and
		// date type; otherwise these come from separate string extras.
		subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subjectSubEntity != null) {
			topicCode = subjectSubEntity.getModuleCode();
			subRptCode = subjectSubEntity.getSubRptCode();
			dateType = subjectSubEntity.getDateType();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}

		kpiId = bundle.getString("kpiId");
		// The topic code doubles as pathCode, which every initKpiDatas call passes.
		pathCode = topicCode;
		// The map returned by MainPageUtil must hold an Integer under typeCode; the cast fails on
		// any other type.
		typeCode = (Integer) MainPageUtil.getActuralClass(PhoenixDetailActivity.this, rptCode, subRptCode).get(
				"typeCode");
		// rangeDate is 10 for daily reports and 4 for anything else; addParamObject passes it to
		// DateUtil.getStartDate to get the window's start.
		if (dateType != null && dateType.equals("D")) {
			rangeDate = "10";
		} else {
			rangeDate = "4";
		}
		// With subIndex -1 the four menu arrays come from JSON strings in the intent. A parse
		// error is printed and leaves the arrays empty.
		if (subIndex == -1) {
			try {
				chanlArray = new JSONArray(bundle.getString("chanlArray"));
				kpiArray = new JSONArray(bundle.getString("kpiArray"));
				kpiArray1 = new JSONArray(bundle.getString("kpiArray1"));
				phoneArray = new JSONArray(bundle.getString("phoneArray"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds this screen's filters to the request. Null ids are turned into empty strings first so
	 * that every key is still put.
	 */
	@Override
	public void addParamObject(JSONObject param) throws JSONException {

		param.put("typeCode", typeCode);
		if (city_code == null) {
			city_code = "";
		}
		if (kpiId == null) {
			kpiId = "";
		}
		if (kpiId2 == null) {
			kpiId2 = "";
		}
		param.put("kpiId2", kpiId2);
		param.put("kpiId", kpiId);
		param.put("chnlaCd", chnlaCd);
		param.put("chnlbCd", chnlbCd);
		param.put("chnlcCd", chnlcCd);
		param.put("kpiId1", kpiId1);
		// The phone codes go out under the keys phonea_cd and phone_cd.
		param.put("phonea_cd", phoneCd);
		param.put("phone_cd", phoneCd2);

		param.put("city_code", city_code);
		param.put("subRptCode", subRptCode);
		// endDate is statDate. startDate starts equal to it and is replaced by DateUtil's start
		// date only when rangeDate and endDate are both non-blank; with a blank statDate both are
		// sent unchanged.
		startDate = endDate = statDate;
		if (rangeDate != null && rangeDate.trim().length() > 0 && endDate != null
				&& endDate.trim().length() > 0) {
			startDate = DateUtil.getInstance().getStartDate(rangeDate, endDate);
		}
		param.put("startDate", startDate);
		param.put("endDate", endDate);

	}

	/**
	 * Called with the index of the newly shown page. Nothing changes until a result has arrived.
	 * currPage must be 0 to 4, since it indexes subRptCodes outside the try block.
	 */
	public void backScroll(int currPage) {
		if (mResultJsonObject != null) {
			subIndex = currPage;
			subRptCode = subRptCodes[currPage];
			try {
				// The title is read from the page's block under visitTypes; a missing block or
				// title is printed and leaves the title as it was.
				String visitKey = visitTypes[currPage];
				mTitleTv.setText(mResultJsonObject.getJSONObject(visitKey)
						.getString("title"));
				subRptCode = subRptCodes[currPage];

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Rebuilds the whole screen from mResultJsonObject, which must hold the five sub blocks. It
	 * stores date bounds, fills menus and default labels, draws each page and then moves the
	 * pager.
	 */
	@Override
	public void initAllLayout() throws JSONException {
		// Only a start that did not come with intent arrays copies the first and latest dates of
		// block 0 into the global field, as day bounds or month bounds depending on dateType;
		// showmPickDate later reads them.
		if (subIndex != -1) {
			if ("D".equals(dateType)) {
				if (mResultJsonObject.getJSONObject(visitys[0]).has(
						"firstDate")) {
					((MainApplication) getApplication()).getGlobalField()
							.setFirstDay(
									mResultJsonObject.getJSONObject(visitys[0])
											.getString("firstDate"));
				}
				if (mResultJsonObject.getJSONObject(visitys[0]).has(
						"latestDate")) {
					((MainApplication) getApplication()).getGlobalField()
							.setLatestDay(
									mResultJsonObject.getJSONObject(visitys[0])
											.getString("latestDate"));
				}

			} else {
				if (mResultJsonObject.getJSONObject(visitys[0]).has(
						"firstDate")) {
					((MainApplication) getApplication()).getGlobalField()
							.setFirstMon(
									mResultJsonObject.getJSONObject(visitys[0])
											.getString("firstDate"));
				}
				if (mResultJsonObject.getJSONObject(visitys[0]).has(
						"latestDate")) {
					((MainApplication) getApplication()).getGlobalField()
							.setLatestMon(
									mResultJsonObject.getJSONObject(visitys[0])
											.getString("latestDate"));
				}

			}

			// With no statDate yet, the latest day or month just stored becomes the report date;
			// dateType must be non-null here.
			if (TextUtils.isEmpty(statDate)) {
				if (dateType.equals("D")) {
					statDate = ((MainApplication) getApplication())
							.getGlobalField().getLatestDay();
				} else {
					statDate = ((MainApplication) getApplication())
							.getGlobalField().getLatestMon();
				}
			}

		} else {
			// A start with intent arrays skips the date bounds and shows page one.
			subIndex = 0;
		}

		// Each array present in block 0 replaces the one held, so later menus follow the latest
		// result; missing keys keep the previous array.
		if (mResultJsonObject.getJSONObject(visitys[0]).has("newChannelArray")) {
			chanlArray = mResultJsonObject.getJSONObject(visitys[0])
					.getJSONArray("newChannelArray");
		}
		if (mResultJsonObject.getJSONObject(visitys[0]).has("kpiArray")) {
			kpiArray = mResultJsonObject.getJSONObject(visitys[0])
					.getJSONArray("kpiArray");
		}
		if (mResultJsonObject.getJSONObject(visitys[0]).has("kpiArray1")) {
			kpiArray1 = mResultJsonObject.getJSONObject(visitys[0])
					.getJSONArray("kpiArray1");
		}

		if (mResultJsonObject.getJSONObject(visitys[0]).has("phoneTypeArray")) {
			phoneArray = mResultJsonObject.getJSONObject(visitys[0])
					.getJSONArray("phoneTypeArray");
		}

		JSONObject firstObject = mResultJsonObject
				.getJSONObject(visitTypes[0]);
		JSONObject sencondObject = mResultJsonObject
				.getJSONObject(visitTypes[1]);
		JSONObject threeOject = mResultJsonObject.getJSONObject(visitTypes[2]);
		JSONObject fourObject = mResultJsonObject.getJSONObject(visitTypes[3]);
		JSONObject fiveObject = mResultJsonObject.getJSONObject(visitTypes[4]);
		// initKpi must run before the label defaults below, because they read the first entry of
		// the lists it fills.
		initKpi(firstObject);

		// statDate is yyyyMMdd for daily reports and yyyyMM for monthly ones. An 8-character value
		// becomes year-month-day and a 6-character one year-month; a non-empty value shorter than
		// 6 characters throws.
		if (!TextUtils.isEmpty(statDate)) {

			// statDate is yyyyMMdd for daily reports or yyyyMM for monthly ones; the day part is
			// shown only when present.
			String year = statDate.substring(0, 4);
			String month = statDate.substring(4, 6);
			String day = statDate.length() >= 8 ? "-" + statDate.substring(6, 8) : "";

			firstConditionView.getTextView1().setText(
					year + "-" + month + day);

			secondConditionView.getTextView1().setText(
					year + "-" + month + day);
			threeConditionView.getTextView1().setText(
					year + "-" + month + day);
			fourConditionView.getTextView1().setText(
					year + "-" + month + day);
			fiveConditionView.getTextView1().setText(
					year + "-" + month + day);

		}

		// Until a city is picked, the city labels show the first global city entry, so that list
		// must not be empty.
		if (TextUtils.isEmpty(areaName)) {
			firstConditionView.getTextView2().setText(
					((MultiLevelMenuEntity) ((MainApplication) getApplication())
							.getGlobalField().getCityEntities().get(0))
							.getName());
			secondConditionView.getTextView3().setText(
					((MultiLevelMenuEntity) ((MainApplication) getApplication())
							.getGlobalField().getCityEntities().get(0))
							.getName());
			threeConditionView.getTextView4().setText(
					((MultiLevelMenuEntity) ((MainApplication) getApplication())
							.getGlobalField().getCityEntities().get(0))
							.getName());
			fiveConditionView.getTextView2().setText(
					((MultiLevelMenuEntity) ((MainApplication) getApplication())
							.getGlobalField().getCityEntities().get(0))
							.getName());
		}

		// Page one's KPI label keeps the name from the intent or the last pick; otherwise it shows
		// the first KPI entry.
		if (TextUtils.isEmpty(kpiName)) {
			firstConditionView.getTextView3().setText(
					firstKpiEntities.get(0).getName());
		} else {
			firstConditionView.getTextView3().setText(kpiName);
		}
		// Until a type is picked, every type label shows the first type entry and kpiId1 takes its
		// code, so an empty kpiArray1 throws here.
		if (TextUtils.isEmpty(typeName)) {
			secondConditionView.getTextView2().setText(
					firstTypeEntities.get(0).getName());
			threeConditionView.getTextView2().setText(
					firstTypeEntities.get(0).getName());
			fourConditionView.getTextView2().setText(
					firstTypeEntities.get(0).getName());
			fiveConditionView.getTextView1().setText(
					firstTypeEntities.get(0).getName());
			kpiId1 = firstTypeEntities.get(0).getCode();
		}
		// The default phone label on every page comes from the flat phone list, including pages
		// three to five, which pick from the two-level list.
		if (TextUtils.isEmpty(phoneType)) {
			secondConditionView.getTextView5().setText(
					firstPhoneEntities.get(0).getName());
			threeConditionView.getTextView5().setText(
					firstPhoneEntities.get(0).getName());
			fourConditionView.getTextView4().setText(
					firstPhoneEntities.get(0).getName());
			fiveConditionView.getTextView4().setText(
					firstPhoneEntities.get(0).getName());
		}
		// Default channel labels use the first top-level channel entry; chnlaCd, chnlbCd and
		// chnlcCd keep their values until a channel is picked.
		if (TextUtils.isEmpty(chanelName)) {
			secondConditionView.getTextView4().setText(
					firstChannelEntities.get(0).getName());
			threeConditionView.getTextView3().setText(
					firstChannelEntities.get(0).getName());
			fourConditionView.getTextView3().setText(
					firstChannelEntities.get(0).getName());
			fiveConditionView.getTextView3().setText(
					firstChannelEntities.get(0).getName());
		}
		// Pages are redrawn in order; a JSONException on one page stops the rest and skips
		// setCurPageNum.
		drawFirst(firstObject);
		drawSecond(sencondObject);
		drawThree(threeOject);
		drawFour(fourObject);
		drawFive(fiveObject);
		// Jumps the pager to subIndex, which is 0 after an intent-array start.
		mScrollView.setCurPageNum(subIndex);

	}

	/**
	 * Pages two to four pass area, so their charts are built by getBarStr; they differ in the
	 * order number given to drawChart.
	 */
	private void drawSecond(JSONObject sencondObject) throws JSONException {
		secondLayout.removeAllViews();
		drawChart(secondLayout, sencondObject, "area", "bar", 2);

	}

	private void drawThree(JSONObject threeOject) throws JSONException {
		thressLayout.removeAllViews();
		drawChart(thressLayout, threeOject, "area", "line", 3);

	}

	private void drawFour(JSONObject fourObject) throws JSONException {

		fourLayout.removeAllViews();
		drawChart(fourLayout, fourObject, "area", "line", 4);

	}

	/**
	 * Page five passes trent, so its chart is built by getLinesStr, and order 5 fills the series
	 * arrays from kpiArray1.
	 */
	private void drawFive(JSONObject fiveObject) throws JSONException {
		fiveLayout.removeAllViews();
		drawChart(fiveLayout, fiveObject, "trent", "line", 5);

	}

	/**
	 * Adds a chart holder and then the page's table to the body layout. The table step reads
	 * tableHead and tableArray from the block given and throws if either is missing.
	 */
	private void drawChart(LinearLayout linearLayout , JSONObject deveObject, String name,
			String type, int order) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (deveObject != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dragon_detail, null);
			relativeLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			String dateType = null;
			String[] yCodes = null;
			String[] yNames = null;
			// Order 2 uses kpiId as its only series code and sets midChartId. Orders 3 and 4 get
			// one-element arrays holding null. Any other order takes codes and names from
			// kpiArray1 with an MM-dd label format.
			if (order == 2) {

				if (midChartId.trim().length() == 0) {
					midChartId = "value1";
				}
				yCodes = new String[] { kpiId };
				yNames = new String[] { "天翼发展" };

			} else if (order == 3 || order == 4) {

				yCodes = new String[1];
				yNames = new String[1];

			} else {// 5

				dateType = "MM-dd";
				yCodes = new String[kpiArray1.length()];
				yNames = new String[kpiArray1.length()];
				for (int i = 0; i < kpiArray1.length(); i++) {
					JSONObject tempObj = kpiArray1.getJSONObject(i);
					yCodes[i] = tempObj.getString("code");
					yNames[i] = tempObj.getString("name");
				}

			}

			// initChart clears the holder first, so the layout inflated above is removed before
			// the chart is added.
			initChart(relativeLayout,"none",deveObject, name, yCodes, yNames, type,
					dateType);
		}
		// Only the head and rows are copied into a fresh object, so the table sees none of the
		// block's other keys.
		JSONObject newObject = new JSONObject();
		JSONArray head = deveObject.getJSONArray("tableHead");
		JSONArray table = deveObject.getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Two-argument page-four draw: takes the chart series from firstObject's kpiArray2 and uses a
	 * legend at the bottom.
	 */
	private void drawFour(JSONObject fourObject, JSONObject firstObject)
			throws JSONException {
		fourLayout.removeAllViews();
		drawFourLayout(fourLayout, fourObject, firstObject);

	}

	private void drawFourLayout(LinearLayout linearLayout, JSONObject fourObject,
			JSONObject firstObject) throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (fourObject != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_dragon_detail, null);
			relativeLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// Each kpiArray2 entry needs code and name; the arrays are sized to its length, so an
			// empty array gives no series.
			JSONArray jsonArray2 = firstObject.getJSONArray("kpiArray2");
			String[] yCodes = new String[jsonArray2.length()];
			String[] yNames = new String[jsonArray2.length()];
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject tempObj = jsonArray2.getJSONObject(i);
				yCodes[i] = tempObj.getString("code");
				yNames[i] = tempObj.getString("name");
			}

			// Uses dimName as the x key, which is not area, so initChart builds the points with
			// getLinesStr.
			initChart(relativeLayout, "bottom", fourObject, "dimName", yCodes, yNames, "line",
					"MM-dd");
		}
		JSONObject newObject = new JSONObject();
		JSONArray head = fourObject.getJSONArray("tableHead");
		JSONArray table = fourObject.getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Rebuilds the menu lists from the given block; a null block leaves all five lists untouched.
	 * getJSONArray throws if kpiArray, kpiArray1 or phoneTypeArray is missing.
	 */
	private void initKpi(JSONObject firstObject) throws JSONException {
		if (firstObject == null) {
			return;
		}
		{
			firstKpiEntities.clear();

			JSONArray kpiArray = firstObject.getJSONArray("kpiArray");
			for (int i = 0; i < kpiArray.length(); i++) {
				JSONObject jsonObject = kpiArray.getJSONObject(i);
				MultiLevelMenuEntity menuEntity = new MultiLevelMenuEntity();
				menuEntity.setCode(jsonObject.getString("code"));
				menuEntity.setName(jsonObject.getString("name"));
				firstKpiEntities.add(menuEntity);
			}

		}

		{
			firstTypeEntities.clear();
			JSONArray typeArray = firstObject.getJSONArray("kpiArray1");
			for (int i = 0; i < typeArray.length(); i++) {
				JSONObject jsonObject = typeArray.getJSONObject(i);
				MultiLevelMenuEntity menuEntity = new MultiLevelMenuEntity();
				menuEntity.setCode(jsonObject.getString("code"));
				menuEntity.setName(jsonObject.getString("name"));
				firstTypeEntities.add(menuEntity);
			}

		}

		{
			firstPhoneEntities.clear();
			JSONArray typeArray = firstObject.getJSONArray("phoneTypeArray");
			for (int i = 0; i < typeArray.length(); i++) {
				JSONObject jsonObject = typeArray.getJSONObject(i);
				MultiLevelMenuEntity menuEntity = new MultiLevelMenuEntity();
				menuEntity.setCode(jsonObject.getString("code"));
				menuEntity.setName(jsonObject.getString("name"));
				firstPhoneEntities.add(menuEntity);
			}

		}
		{
			// The two tree parsers append without clearing, so each list is cleared right before
			// its parser runs; skipping the clear would duplicate every entry.
			firstPhoneLdEntities.clear();
			parsePhoneData();
			firstChannelEntities.clear();
			parseChannelData();

		}
	}

	/**
	 * Page one shows a bar-and-line chart over its table, not the chart drawn by initChart.
	 */
	private void drawFirst(JSONObject DeveObject) throws JSONException {
		firstLayout.removeAllViews();
		intiDeveLayout(firstLayout, DeveObject, "");
	}

	/**
	 * Builds page one's chart by writing lineBarArray JSON as text. Bars come from value1 and a
	 * line from value2, labelled by dimValue when present and by dimName otherwise. The table
	 * follows below.
	 */
	private void intiDeveLayout(LinearLayout linearLayout, JSONObject deveObject, String explanation)
			throws JSONException {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		linearLayout.addView(relativeLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (deveObject != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_runability_develop_root, null);
			relativeLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView leftDesTv = (TextView) layout.findViewById(R.id.left_des);
			TextView rightDesTv = (TextView) layout.findViewById(R.id.right_des);
			leftDesTv.setText("完成值");
			rightDesTv.setText("完成率");

			JSONObject newObject = new JSONObject();
			JSONArray linesArray = deveObject.getJSONArray("tableArray");
			StringBuffer leftLine = new StringBuffer("\"lineBarArray\":[");
			StringBuffer barA = new StringBuffer(
					"{\"kpiName\":\"完成值\",\"barArray\":[");
			StringBuffer barB = new StringBuffer(
					"{\"kpiName\":\"完成率\",\"lineArray\":[");
			// The first row is skipped when there are more rows. With 3 rows, rows 1 and 2 become
			// points; with 1 row, row 0 does; with none, both series stay empty.
			int num = 0;
			if (linesArray.length() > 1) {
				num = 1;
			}

			if (linesArray != null && linesArray.length() > 0) {
				for (int j = num; j < linesArray.length(); j++) {
					JSONObject js = linesArray.getJSONObject(j);
					String value = "";
					if (js.has("dimValue")) {
						value = js.getString("dimValue");
					} else {
						value = js.getString("dimName");
					}
					barA.append("{\"dayValue\":\"" + js.getString("value1")
							+ "\",").append(
							"\"dimName\":\"" + value + "\"},");
					// value2 is read as a double, so a non-numeric value2 throws, whereas value1
					// is copied as a string.
					barB.append("{\"dayValue\":\"" + js.getDouble("value2")
							+ "\",").append(
							"\"dimName\":\"" + value + "\"},");

				}
				// Each entry ends in a comma, so the last character is dropped to close the array;
				// this sits inside the non-empty check so that the opening bracket is never cut.
				barA.delete(barA.length() - 1, barA.length());
				barB.delete(barB.length() - 1, barB.length());
			}
			barA.append("]},");
			barB.append("]}");

			leftLine.append(barA);
			leftLine.append(barB);

			leftLine.append("]");
			JSONObject detailObject = new JSONObject("{" + leftLine.toString()
					+ "}");

			LinearLayout detaiLayout = (LinearLayout) layout
					.findViewById(R.id.detail);
			LinearLayout tempLayout = new LinearLayout(this);
			// A missing lineBarArray would be replaced by a single empty series so the length
			// check below still holds.
			if (detailObject == null || !detailObject.has("lineBarArray")) {
				detailObject = new JSONObject("{\"lineBarArray\":[{}]}");
			}
			if (detailObject.getJSONArray("lineBarArray").length() > 0) {
				LineBarChart line = new LineBarChart(this);
				ChartBean chartBean = new ChartBean();
				chartBean.setTextColor("#000000");
				chartBean.setxFontSize(ResourceUtils
						.getRawSize(PhoenixDetailActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
				chartBean.setyFontSize(ResourceUtils
						.getRawSize(PhoenixDetailActivity.this, TypedValue.COMPLEX_UNIT_SP, 11));
				chartBean.setLegendSize(ResourceUtils
						.getRawSize(PhoenixDetailActivity.this, TypedValue.COMPLEX_UNIT_SP, 15));
				chartBean.setxLableFormat(null);
				chartBean.setHasGrid(true);
				chartBean.setAdaptive(true);
				chartBean.setxLableAngle(60);
				line.setChartInfo(detailObject, tempLayout, chartBean);
				line.create();
			}
			// The chart takes a third of the device height, unlike the 200 dp used by initChart.
			detaiLayout.addView(tempLayout, LinearLayout.LayoutParams.FILL_PARENT,
					Utils.getDeviceHeight(PhoenixDetailActivity.this) / 3);

			// A transparent 200 dp layer is added after the chart, so in the RelativeLayout it
			// sits above the chart's upper part.
			LinearLayout clickLayout = new LinearLayout(this);
			clickLayout.setBackgroundColor(Color.parseColor("#00000000"));
			relativeLayout.addView(clickLayout, LinearLayout.LayoutParams.FILL_PARENT,
					ResourceUtils.dip2px(this, 200));
		}
		JSONObject newObject = new JSONObject();
		JSONArray head = deveObject.getJSONArray("tableHead");
		JSONArray table = deveObject.getJSONArray("tableArray");
		newObject.put("tableHead", head);
		newObject.put("tableArray", table);
		LinearLayout tableLayout = new LinearLayout(this);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		initTableLayout(tableLayout, newObject, "deve");
		linearLayout.addView(tableLayout, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 初始化列表布局
	 * 
	 * @throws JSONException
	 */
	public void initTableLayout(LinearLayout lay, JSONObject js,
			String visitType) throws JSONException {
		// Clears any previous table in the target so repeated calls leave one table.
		if (lay.getChildCount() > 0) {
			lay.removeAllViews();
		}
		// The table is built from the head and rows only, with sorting off, no row listener and no
		// fixed column.
		ScrollListView sv = new ScrollListView(this, Color.WHITE);
		sv.setInfoPhone(null, js.getJSONArray("tableHead"),
				js.getJSONArray("tableArray"));
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// The columns listed here and the colours below style the table's split columns and lines.
		sv.setSplitClos("1,2,3,4");
		sv.setSplitColBgColor("#d9d9d9");
		sv.setSplitLineColor("#d9d9d9");
		sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.setTitleTextColor("#636466");
		sv.setBodyTextColor("#636466");

		sv.create();
		lay.addView(sv, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	}

	/**
	 * Replaces the holder's content with a 200 dp chart. An x key of area turns the block into
	 * bars through getBarStr; any other key goes to a lines builder. The series codes, names and
	 * chart type taken as parameters are not read here.
	 */
	public void initChart(RelativeLayout relativeLayout, String legendPosition, JSONObject oldchartObject,
			String xCode, String[] yCodes, String[] yNames, String chartType,
			String xLableFormat) throws JSONException {
		relativeLayout.removeAllViews();
		JSONObject newObject = new JSONObject();
		JSONObject chartObject = null;

		// The comparison below is between a string and a JSONObject, so the else branch runs
		// getLinesStr.
		if ("area".equals(xCode)) {
			chartObject = getBarStr(oldchartObject);
		} else {
			if ("trend2".equals(oldchartObject)) {
				chartObject = getLinesJson(oldchartObject);
			} else {
				chartObject = getLinesStr(oldchartObject);
			}
		}

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, ResourceUtils.dip2px(PhoenixDetailActivity.this, 200));
		layout.setLayoutParams(param); 
		// Same placeholder rule as page one: a missing lineBarArray becomes a single empty series
		// so a chart is still created.
		if (chartObject == null || !chartObject.has("lineBarArray")) {
			chartObject = new JSONObject("{\"lineBarArray\":[{}]}");
		}
		if (chartObject.getJSONArray("lineBarArray").length() > 0) {
			LineBarChart line = new LineBarChart(this);
			ChartBean chartBean = new ChartBean();
			chartBean.setTextColor("#000000");
			chartBean.setxFontSize(12);
			chartBean.setyFontSize(12);
			chartBean.setLegendSize(13);
			chartBean.setxLableFormat(xLableFormat);
			chartBean.setHasGrid(true);
			chartBean.setAdaptive(true);
			chartBean.setLegendPosition(legendPosition);
			chartBean.setxLableAngle(60);
			line.setChartInfo(chartObject, layout, chartBean);
			line.create();
		}
		relativeLayout.addView(layout, LinearLayout.LayoutParams.FILL_PARENT,
				ResourceUtils.dip2px(PhoenixDetailActivity.this, 200));
	}

	/**
	 * Turns tableArray into one bar series of value1, labelled by dimValue or dimName. The first
	 * row is skipped when there is more than one, and rows whose label contains the fixed marker
	 * text are left out.
	 */
	public JSONObject getBarStr(JSONObject jsObject) throws JSONException {
		JSONObject newObject = new JSONObject();

		JSONArray bars = new JSONArray();
		JSONArray linesArray = jsObject.getJSONArray("tableArray");
		StringBuffer leftLine = new StringBuffer("\"lineBarArray\":[");
		StringBuffer barA = new StringBuffer("{\"kpiName\":\"新增\",\"barArray\":[");
		int num = 0;
		if (linesArray.length() > 1) {
			num = 1;
		}
		// tag records whether any point was written, so the trailing comma is cut only then. With
		// 3 rows where row 2 has the marker, only row 1 is written and its comma removed; if every
		// row is filtered, the array stays empty.
		boolean tag = false;
		if (linesArray != null && linesArray.length() > 0) {
			for (int j = num; j < linesArray.length(); j++) {
				JSONObject js = linesArray.getJSONObject(j);
				String value = "";
				if (js.has("dimValue")) {
					value = js.getString("dimValue");
				} else {
					value = js.getString("dimName");
				}
				if (!value.contains("合计")) {
					barA.append(
							"{\"dayValue\":\"" + js.getString("value1") + "\",")
							.append("\"dimName\":\"" + value + "\"},");
					tag = true;
				}
			}
			if (tag) {
				barA.delete(barA.length() - 1, barA.length());
			}
		}
		barA.append("]}");
		leftLine.append(barA);
		leftLine.append("]");
		JSONObject jsObj = new JSONObject("{" + leftLine.toString() + "}");
		return jsObj;
	}

	/**
	 * Builds two line series from every row, value1 and value2 with the same labels; no row is
	 * skipped here.
	 */
	public JSONObject getLinesJson(JSONObject jsObject) throws JSONException {

		JSONObject newObject = new JSONObject();

		JSONArray bars = new JSONArray();

		JSONArray linesArray = jsObject.getJSONArray("tableArray");
		StringBuffer leftLine = new StringBuffer("\"lineBarArray\":[");

		StringBuffer line = new StringBuffer(
				"{\"kpiName\":\"当日\",\"lineArray\":[");

		StringBuffer line1 = new StringBuffer(
				"{\"kpiName\":\"当月\",\"lineArray\":[");

		if (linesArray != null && linesArray.length() > 0) {
			// With an empty tableArray the loop and the comma trimming are skipped, giving two
			// empty series.
			for (int j = 0; j < linesArray.length(); j++) {
				JSONObject jsonObj = linesArray.getJSONObject(j);
				String value = "";

				if (jsonObj.has("dimValue")) {
					value = jsonObj.getString("dimValue");
				} else {
					value = jsonObj.getString("dimName");
				}

				line.append("{\"dayValue\":\"" + jsonObj.getString("value1")
						+ "\",").append("\"dimName\":\"" + value + "\"},");
				line1.append("{\"dayValue\":\"" + jsonObj.getString("value2")
						+ "\",").append("\"dimName\":\"" + value + "\"},");
			}
			line.delete(line.length() - 1, line.length());
			line1.delete(line1.length() - 1, line1.length());
		}
		line.append("]},");
		line1.append("]}");

		leftLine.append(line);
		leftLine.append(line1);

		leftLine.append("]");
		JSONObject jsObj = new JSONObject("{" + leftLine.toString() + "}");
		return jsObj;

	}

	/**
	 * Builds one line series from value1, walking the rows from last to first so the points come
	 * out in reverse table order.
	 */
	public JSONObject getLinesStr(JSONObject jsObject) throws JSONException {

		JSONObject newObject = new JSONObject();

		JSONArray bars = new JSONArray();

		JSONArray linesArray = jsObject.getJSONArray("tableArray");
		StringBuffer leftLine = new StringBuffer("\"lineBarArray\":[");

		StringBuffer line = new StringBuffer(
				"{\"kpiName\":\"00000\",\"lineArray\":[");
		if (linesArray != null && linesArray.length() > 0) {
			for (int j = linesArray.length() - 1; j >= 0; j--) {
				JSONObject jsonObj = linesArray.getJSONObject(j);
				String value = "";

				if (jsonObj.has("dimValue")) {
					value = jsonObj.getString("dimValue");
				} else {
					// Without dimValue the label is cut from dimName: a value of the form
					// AAAA-BB-CC becomes BB-CC after the first five characters, then BBCC. A
					// dimName shorter than that or without a hyphen there throws.
					value = jsonObj.getString("dimName").substring(5)
							.split("-")[0]
							+ jsonObj.getString("dimName").substring(5)
									.split("-")[1];
				}

				line.append("{\"dayValue\":\"" + jsonObj.getString("value1")
						+ "\",").append("\"dimName\":\"" + value + "\"},");
			}
			line.delete(line.length() - 1, line.length());
		}
		line.append("]}");

		leftLine.append(line);

		leftLine.append("]");

		JSONObject jsObj = new JSONObject("{" + leftLine.toString() + "}");
		return jsObj;
	}

	/**
	 * Turns chanlArray into a three-level tree. Every level uses channelCode and channelName, and
	 * the first two levels must hold a nested channelArray. The result is appended to
	 * firstChannelEntities.
	 */
	private void parseChannelData() throws JSONException {
		JSONArray chnlArray = chanlArray;
		for (int i = 0; i < chnlArray.length(); i++) {
			JSONObject chnlObj = chnlArray.getJSONObject(i);
			String firstCode = chnlObj.getString("channelCode");
			String firstName = chnlObj.getString("channelName");
			ArrayList<MultiLevelMenuEntity> secondEntities = new ArrayList<MultiLevelMenuEntity>();
			JSONArray secondArray = chnlObj.getJSONArray("channelArray");
			for (int j = 0; j < secondArray.length(); j++) {
				JSONObject channelObj = secondArray.getJSONObject(j);
				String secondCode = channelObj.getString("channelCode");
				String secondName = channelObj.getString("channelName");
				MultiLevelMenuEntity secondEntity = new MultiLevelMenuEntity();
				secondEntity.setCode(secondCode);
				secondEntity.setName(secondName);
				secondEntities.add(secondEntity);
				// Third-level entries are attached to their second-level parent; an empty nested
				// array gives a parent with an empty child list.
				JSONArray threeArray = channelObj.getJSONArray("channelArray");
				ArrayList<MultiLevelMenuEntity> threeEntities = new ArrayList<MultiLevelMenuEntity>();
				for (int k = 0; k < threeArray.length(); k++) {
					JSONObject threeObj = threeArray.getJSONObject(k);
					String threeCode = threeObj.getString("channelCode");
					String threeName = threeObj.getString("channelName");
					MultiLevelMenuEntity threeEntity = new MultiLevelMenuEntity();
					threeEntity.setCode(threeCode);
					threeEntity.setName(threeName);
					threeEntities.add(threeEntity);
				}
				secondEntity.setChildsEntities(threeEntities);
			}
			MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
			entity.setCode(firstCode);
			entity.setName(firstName);
			entity.setChildsEntities(secondEntities);
			firstChannelEntities.add(entity);
		}
	}

	/**
	 * Turns phoneArray into a two-level tree keyed by code and name. Each top entry needs its own
	 * phoneTypeArray of children. The tree is appended to firstPhoneLdEntities, which the phone
	 * slots of pages three to five use.
	 */
	private void parsePhoneData() throws JSONException {
		JSONArray chnlArray = phoneArray;
		for (int i = 0; i < chnlArray.length(); i++) {
			JSONObject chnlObj = chnlArray.getJSONObject(i);
			String firstCode = chnlObj.getString("code");
			String firstName = chnlObj.getString("name");
			ArrayList<MultiLevelMenuEntity> secondEntities = new ArrayList<MultiLevelMenuEntity>();
			JSONArray secondArray = chnlObj.getJSONArray("phoneTypeArray");
			for (int j = 0; j < secondArray.length(); j++) {
				JSONObject channelObj = secondArray.getJSONObject(j);
				String secondCode = channelObj.getString("code");
				String secondName = channelObj.getString("name");
				MultiLevelMenuEntity secondEntity = new MultiLevelMenuEntity();
				secondEntity.setCode(secondCode);
				secondEntity.setName(secondName);
				secondEntities.add(secondEntity);

			}
			MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
			entity.setCode(firstCode);
			entity.setName(firstName);
			entity.setChildsEntities(secondEntities);
			firstPhoneLdEntities.add(entity);
		}
	}

}
