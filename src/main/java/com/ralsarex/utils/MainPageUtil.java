/*
 * Translates a report code and an optional sub-report code into the Activity class to open, plus
 * two integer hints, subIndex and typeCode, returned together in one map. The top-level code picks
 * a module. In modules that have sub-reports, the sub-code then picks the screen and its index.
 * When both codes are null or empty, a failure toast is shown and the result is null.
 */
package com.ralsarex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralsarex.ui.businessreport.BusinessReportActivity;
import com.ralsarex.ui.kpi.KpiActivity;
import com.ralsarex.ui.realtime.AreaDevelopActivity;
import com.ralsarex.ui.realtime.AreaDragonActivity;
import com.ralsarex.ui.realtime.ChannelDevelopActivity;
import com.ralsarex.ui.realtime.CncReportActivity;
import com.ralsarex.ui.realtime.DragonSalesActivity;
import com.ralsarex.ui.realtime.FourGAreaActivity;
import com.ralsarex.ui.realtime.FourGBattleReportActivity;
import com.ralsarex.ui.realtime.FourGChannelActivity;
import com.ralsarex.ui.realtime.RealTimeActivity;
import com.ralsarex.ui.subject.broadband.BroadbandDetailActivity;
import com.ralsarex.ui.subject.broadband.BroadbandRootActivity;
import com.ralsarex.ui.subject.campusESurfing.CampusESurfingActivity;
import com.ralsarex.ui.subject.channelMonitor.ChannelMonitorListViewActivity;
import com.ralsarex.ui.subject.channelMonitor.FourGPurchaseActivity;
import com.ralsarex.ui.subject.channelMonitor.HolidayReportActivity;
import com.ralsarex.ui.subject.channelMonitor.NationalDayReportActivity;
import com.ralsarex.ui.subject.dragon.DragonDetailActivity;
import com.ralsarex.ui.subject.dragon.DragonRootActivity;
import com.ralsarex.ui.subject.dragon.PhoenixDetailActivity;
import com.ralsarex.ui.subject.flow.InternetTrafficActivity;
import com.ralsarex.ui.subject.flow.InternetUserActivity;
import com.ralsarex.ui.subject.flow.StreamRootActivity;
import com.ralsarex.ui.subject.flow.TerminalTop10Activity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateDetailActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarActivity;
import com.ralsarex.ui.subject.mobile.MobileDevelopRootActivity;
import com.ralsarex.ui.subject.mobile.MobileLeftActivity;
import com.ralsarex.ui.subject.mobile.MobileRightActivity;
import com.ralsarex.ui.subject.runabilty.RunAbilityRootActivity;
import com.ralsarex.ui.subject.runabilty.RunAbilityZHDetailActivity;
import com.ralsarex.ui.subject.store.StoreHomeActivity;
import com.ralsarex.ui.subject.terminal.TerminalActivity;
import com.ralsarex.ui.subject.terminal.TerminalDetailActivity;
import com.ralsarex.ui.subject.terminalDaily.TerminalDailyActivity;
import com.ralsarex.ui.subject.terminalSales.TerminalSalesActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroModuleActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroTop10Activity;
import com.ralsarex.ui.subject.villageJob.VillageJobActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页工具类
 */
public class MainPageUtil {
	/**
	 * Returns a map with the key "class" (a Class, or null when no branch matches) and the keys
	 * "subIndex" and "typeCode" (ints that stay 0 unless a branch sets them). The context is used
	 * only for the failure toast. For example, ("DZ003", "DZ00306") gives BroadbandDetailActivity
	 * with subIndex 1 and typeCode 1.
	 */
	public static Map<String,Object> getActuralClass(Context context,String rptCode,String subRptCd){
		// Stays null only on the empty-input path, so callers must check for null before reading
		// keys.
		Map<String,Object> map=null;
		Class<?> clazz=null;
		// A default of 0 covers every branch that doesn't set these, including modules with no
		// sub-screens.
		int subIndex=0;
		int typeCode=0;
		// TextUtils.isEmpty treats both null and "" as empty. The toast path runs only when both
		// codes are empty; if either has text, the lookup below runs.
		if(TextUtils.isEmpty(rptCode)&&TextUtils.isEmpty(subRptCd)){
			PromptUtils.instance.displayToastString(context, true, "打开界面失败，请重试！");
		}else{
			map=new HashMap<String, Object>();
			// Codes are compared exactly and case-sensitively with String.equals. An unmatched
			// rptCode leaves clazz null and both ints at 0.
			if (rptCode.equals("KPI01")) {// 考核
				clazz=KpiActivity.class;
			} else if (rptCode.equals("GN001")) {// 经营报告
				clazz=BusinessReportActivity.class;
			} else if (rptCode.equals("DZ010")) {// 实时营销
				clazz=RealTimeActivity.class;
			} else if (rptCode.equals("HR000")) {// 4G上市前地市发展总揽
				clazz=AreaDevelopActivity.class;
			} else if (rptCode.equals("HR010")) {// 4G上市前渠道销售
				clazz=ChannelDevelopActivity.class;
			} else if (rptCode.equals("HR020")) {// 4G上市前用户受理
				clazz=DragonSalesActivity.class;
			} else if (rptCode.equals("HR030")) {// 4G上市后集团及地市经营总览
				clazz=AreaDragonActivity.class;
			} else if (rptCode.equals("HR040")) {// 全省商圈(热点区域)预警
				clazz=FourGAreaActivity.class;
			} else if (rptCode.equals("HR050")) {//城区社区专卖店推荐
				clazz=FourGChannelActivity.class;
			} else if (rptCode.equals("HR060")) {//4G经营战报
				clazz=FourGBattleReportActivity.class;
			} else if (rptCode.equals("HR080")) {//4G日销量3万
				clazz=CncReportActivity.class;
			} else if (rptCode.equals("MZ010")) {//三零
				clazz=ThreeZeroModuleActivity.class;
				// As in the other modules, an empty or null subRptCd is checked first; it, like an
				// unknown value, keeps ThreeZeroModuleActivity with subIndex 0.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("MZ01001")){
					subIndex=0;
				}else if(subRptCd.equals("MZ01002")){
					subIndex=1;
				}else if(subRptCd.equals("MZ01003")){
					subIndex=2;
				}else if(subRptCd.equals("MZ01004")){
					// Unlike the other sub-codes here, MZ01004 replaces the module's default class
					// instead of only changing subIndex.
					clazz=ThreeZeroTop10Activity.class;
					subIndex=0;
				}
			} else if (rptCode.equals("DZ007")) {// 终端模块
				// In this and the later sub-code modules, clazz is set only inside the branches,
				// so a non-empty subRptCd that matches none of them leaves clazz null. The isEmpty
				// test comes first so a null subRptCd never reaches equals.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00701")){
					clazz=TerminalActivity.class;
				}else if(subRptCd.equals("DZ00702")){
					clazz=TerminalDetailActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00703")){
					clazz=TerminalDetailActivity.class;
					subIndex=1;
				}
			} else if (rptCode.equals("DZ009")) {// 自有渠道模块
				clazz=StoreHomeActivity.class;
			} else if (rptCode.equals("DZ002")) {// 流量模块
				// DZ00204 and DZ00205 open the same traffic screen at index 0 and 1.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00201")){
					clazz=StreamRootActivity.class;
				}else if(subRptCd.equals("DZ00202")){
					clazz=InternetUserActivity.class;
				}else if(subRptCd.equals("DZ00203")){
					clazz=InternetUserActivity.class;
				}else if(subRptCd.equals("DZ00204")){
					clazz=InternetTrafficActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00205")){
					clazz=InternetTrafficActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00206")){
					clazz=TerminalTop10Activity.class;
					subIndex=0;
				}
			} else if (rptCode.equals("MZ001")) {// 四通模块
				// MZ00102 to MZ00105 map in order to subIndex 0 to 3 on the same detail screen.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("MZ00101")){
					clazz=FourPenetrateActivity.class;
				}else if(subRptCd.equals("MZ00102")){
					clazz=FourPenetrateDetailActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("MZ00103")){
					clazz=FourPenetrateDetailActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("MZ00104")){
					clazz=FourPenetrateDetailActivity.class;
					subIndex=2;
				}else if(subRptCd.equals("MZ00105")){
					clazz=FourPenetrateDetailActivity.class;
					subIndex=3;
				}
			} else if (rptCode.equals("DZ001")) {// 移动模块
				// The sub-codes pair up by screen, not in numeric order. DZ00101 and DZ00104 give
				// the root screen indices 0 and 1, DZ00102/DZ00103 give the left screen 0 and 1,
				// and DZ00105/DZ00106 give the right screen 0 and 1.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00101")){
					clazz=MobileDevelopRootActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00104")){
					clazz=MobileDevelopRootActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00102")){
					clazz=MobileLeftActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00103")){
					clazz=MobileLeftActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00105")){
					clazz=MobileRightActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00106")){
					clazz=MobileRightActivity.class;
					subIndex=1;
				}
			}else if(rptCode.equals("DZ011")){//乡村e掌柜
				clazz=VillageJobActivity.class;
			}else if(rptCode.equals("DZ003")){//宽带模块
				// Only this module sets typeCode. The codes come in threes: DZ00301, DZ00304 and
				// DZ00307 open the root screen at subIndex 0, 1 and 2. Each is followed by two
				// detail codes with subIndex 0 and 1, sharing typeCode 0, 1 or 2 respectively. For
				// example, DZ00308 gives the detail screen with subIndex 0 and typeCode 2.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00301")){
					clazz=BroadbandRootActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00302")){
					clazz=BroadbandDetailActivity.class;
					subIndex=0;
					typeCode=0;
				}else if(subRptCd.equals("DZ00303")){
					clazz=BroadbandDetailActivity.class;
					subIndex=1;
					typeCode=0;
				}else if(subRptCd.equals("DZ00304")){
					clazz=BroadbandRootActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00305")){
					clazz=BroadbandDetailActivity.class;
					subIndex=0;
					typeCode=1;
				}else if(subRptCd.equals("DZ00306")){
					clazz=BroadbandDetailActivity.class;
					subIndex=1;
					typeCode=1;
				}else if(subRptCd.equals("DZ00307")){
					clazz=BroadbandRootActivity.class;
					subIndex=2;
				}else if(subRptCd.equals("DZ00308")){
					clazz=BroadbandDetailActivity.class;
					subIndex=0;
					typeCode=2;
				}else if(subRptCd.equals("DZ00309")){
					clazz=BroadbandDetailActivity.class;
					subIndex=1;
					typeCode=2;
				}
			}else if(rptCode.equals("DZ006")){//运营能力
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00601")){
					clazz=RunAbilityRootActivity.class;
				}else if(subRptCd.equals("DZ00602")){
					clazz=RunAbilityZHDetailActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00603")){
					clazz=RunAbilityZHDetailActivity.class;
					subIndex=1;
				}
			}else if(rptCode.equals("DZ005")){//智网龙城
				// The default and DZ00501 open the root at subIndex 1, while DZ00509 opens it at
				// subIndex 0. DZ00502 to DZ00508 map to detail indices 0 to 6, and DZ00510 to
				// DZ00514 map to the second detail screen's indices 0 to 4.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ00501")){
					clazz=DragonRootActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00502")){
					clazz=DragonDetailActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00503")){
					clazz=DragonDetailActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00504")){
					clazz=DragonDetailActivity.class;
					subIndex=2;
				}else if(subRptCd.equals("DZ00505")){
					clazz=DragonDetailActivity.class;
					subIndex=3;
				}else if(subRptCd.equals("DZ00506")){
					clazz=DragonDetailActivity.class;
					subIndex=4;
				}else if(subRptCd.equals("DZ00507")){
					clazz=DragonDetailActivity.class;
					subIndex=5;
				}else if(subRptCd.equals("DZ00508")){
					clazz=DragonDetailActivity.class;
					subIndex=6;
				}else if(subRptCd.equals("DZ00509")){
					clazz=DragonRootActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00510")){
					clazz=PhoenixDetailActivity.class;
					subIndex=0;
				}else if(subRptCd.equals("DZ00511")){
					clazz=PhoenixDetailActivity.class;
					subIndex=1;
				}else if(subRptCd.equals("DZ00512")){
					clazz=PhoenixDetailActivity.class;
					subIndex=2;
				}else if(subRptCd.equals("DZ00513")){
					clazz=PhoenixDetailActivity.class;
					subIndex=3;
				}else if(subRptCd.equals("DZ00514")){
					clazz=PhoenixDetailActivity.class;
					subIndex=4;
				}
			}else if(rptCode.equals("DZ012")){//渠道监控
				// None of these branches set subIndex, so it stays 0 for every screen in this
				// module.
				if(TextUtils.isEmpty(subRptCd)||subRptCd.equals("DZ01201")){
					clazz=ChannelMonitorListViewActivity.class;
				}else if(subRptCd.equals("DZ01202")){
					clazz=HolidayReportActivity.class;
				}else if(subRptCd.equals("DZ01203")){
					clazz=TerminalSalesActivity.class;
				}
			}else if(rptCode.equals("DZ013")){//终端日月周
				clazz=TerminalDailyActivity.class;
			}else if(rptCode.equals("DZ014")){//市场雷达
				clazz=MarketRadarActivity.class;
			}else if(rptCode.equals("DZ015")){//校园e网通
				clazz=CampusESurfingActivity.class;
			}else if(rptCode.equals("DZ016")){//国庆专题分析
				clazz=NationalDayReportActivity.class;
			}else if(rptCode.equals("DZ017")){//4G手机采购
				clazz=FourGPurchaseActivity.class;
			}
			// The ints are autoboxed to Integer, and clazz is stored even when it is null.
			map.put("class", clazz);
			map.put("subIndex", subIndex);
			map.put("typeCode", typeCode);
		}
		return map;
	}

}
