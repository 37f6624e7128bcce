/*
 * Session-wide store for user and reference data: staff arrays, region codes, date bounds, city
 * and two-level area menus, favourites and format flags. Several getters fill defaults lazily. The
 * range menus are built on first call and then reused, the latest day and month fall back to today
 * through DateUtil, and the first day and month fall back to fixed strings. setCityList and
 * setAreaTwoLinkageArray keep the raw JSON and rebuild the matching MultiLevelMenuEntity lists,
 * which their getters return. A JSON parse error is swallowed, leaving any entries built before
 * it.
 */
package com.ralsarex.fusion;

import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来存储全局信息
 */

public class GlobalField {
    private JSONArray staffInfoArray; // 登陆成功后返回的人员信息
    private String latestDay = null; // 最新一天
    private String firstDay = null;
    private String firstMon = null;
    private String latestMon = null;

    private JSONArray areaTwoLinkageArray; // 区域二次联动
    private String range_id; // 用户渠道
    private String prov_code; // 用户省份编码
    private String city_code; // 用户地市编码
    private String county_code; // 用户区县编码
    private String prov_name; // 当前用户等级所对应的用户总地市
    private JSONArray cityList;
    /**
     * Filled only by setCityList. The same list object is cleared and refilled, so callers holding
     * it see each rebuild.
     */
    private ArrayList<MultiLevelMenuEntity> cityEntities = new ArrayList<MultiLevelMenuEntity>();
    private ArrayList<MultiLevelMenuEntity> cityTwoLinkEntities = new ArrayList<MultiLevelMenuEntity>();
    /**
     * Start empty and are filled lazily by their getters.
     */
    private ArrayList<MultiLevelMenuEntity> rangeDateEntities = new ArrayList<MultiLevelMenuEntity>();
    private ArrayList<MultiLevelMenuEntity> rangeMonthEntities = new ArrayList<MultiLevelMenuEntity>();

    public ArrayList<MultiLevelMenuEntity> getRangeDateEntities() {
        // Defaults are added only while the list is empty. If a caller adds one item before the
        // first call, the size is 1 and the 10- and 20-day entries are never added.
        if(rangeDateEntities.size() == 0){
            MultiLevelMenuEntity entity10 = new MultiLevelMenuEntity();
            entity10.setCode("10");
            entity10.setName("10天");

            MultiLevelMenuEntity entity20 = new MultiLevelMenuEntity();
            entity20.setCode("20");
            entity20.setName("20天");
            rangeDateEntities.add(entity10);
            rangeDateEntities.add(entity20);
        }
        return rangeDateEntities;
    }

    public JSONArray getRangeDateList(){
        // Builds a fresh array on each call, with the same codes as getRangeDateEntities; nothing
        // is cached.
        JSONArray rangeDateArray = new JSONArray();
        try {
            JSONObject obj10 = new JSONObject();
            obj10.put("code", "10");
            obj10.put("name", "10天");

            JSONObject obj20 = new JSONObject();
            obj20.put("code", "20");
            obj20.put("name", "20天");

            rangeDateArray.put(obj10);
            rangeDateArray.put(obj20);
        } catch (JSONException e) {
        }
        return rangeDateArray;
    }

    public ArrayList<MultiLevelMenuEntity> getRangeMonthEntities() {
        // Same lazy pattern as the day ranges, with 4, 8 and 12 months in that order.
        if(rangeMonthEntities.size() == 0){
            MultiLevelMenuEntity entity4 = new MultiLevelMenuEntity();
            entity4.setCode("4");
            entity4.setName("4个月");

            MultiLevelMenuEntity entity8 = new MultiLevelMenuEntity();
            entity8.setCode("8");
            entity8.setName("8个月");

            MultiLevelMenuEntity entity12 = new MultiLevelMenuEntity();
            entity12.setCode("12");
            entity12.setName("12个月");
            rangeMonthEntities.add(entity4);
            rangeMonthEntities.add(entity8);
            rangeMonthEntities.add(entity12);
        }
        return rangeMonthEntities;
    }

    public JSONArray getRangeMonthList(){
        // A new array on every call, mirroring getRangeMonthEntities as code/name objects.
        JSONArray rangeMonthArray = new JSONArray();
        try {
            JSONObject obj4 = new JSONObject();
            obj4.put("code", "4");
            obj4.put("name", "4个月");

            JSONObject obj8 = new JSONObject();
            obj8.put("code", "8");
            obj8.put("name", "8个月");

            JSONObject obj12 = new JSONObject();
            obj12.put("code", "12");
            obj12.put("name", "12个月");

            rangeMonthArray.put(obj4);
            rangeMonthArray.put(obj8);
            rangeMonthArray.put(obj12);
        } catch (JSONException e) {
        }
        return rangeMonthArray;
    }
    
    public String getLatestDay() {
        // A null or whitespace-only value is replaced by today's date as an 8-digit string and
        // cached. After setLatestDay("  "), this returns today's date and overwrites the field.
        if(latestDay == null || latestDay.trim().length() == 0){
            latestDay = DateUtil.getInstance().getToday("yyyyMMdd");
        }
        return latestDay;
    }

    public void setLatestDay(String latestDay) {
        this.latestDay = latestDay;
    }

    public String getLatestMon() {
        // Same fallback with a 6-digit year-month string, cached once computed.
        if(latestMon == null || latestMon.trim().length() == 0){
            latestMon = DateUtil.getInstance().getToday("yyyyMM");
        }
        return latestMon;
    }

    public void setLatestMon(String latestMon) {
        this.latestMon = latestMon;
    }

    public String getFirstDay() {
        // A blank value is replaced by the fixed first day and stored, so later calls skip the
        // check.
        if(firstDay == null || firstDay.trim().length() == 0){
            firstDay = "20100101";
        }
        return firstDay;
    }

    public void setFirstDay(String firstDay) {
        this.firstDay = firstDay;
    }

    public String getFirstMon() {
        if(firstMon == null || firstMon.trim().length() == 0){
            firstMon = "201001";
        }
        return firstMon;
    }

    public void setFirstMon(String firstMon) {
        this.firstMon = firstMon;
    }

    /**
     * The first day for a daily report (dateType "D"), otherwise the first month.
     */
    public String getFirstDate(String dateType) {
        // The check is exact and case-sensitive. "d" or null selects the first month, since
        // "D".equals(null) is false.
        return "D".equals(dateType) ? getFirstDay() : getFirstMon();
    }

    /**
     * The latest day for a daily report (dateType "D"), otherwise the latest month.
     */
    public String getLatestDate(String dateType) {
        // Any value other than exactly "D", including null, picks the latest month.
        return "D".equals(dateType) ? getLatestDay() : getLatestMon();
    }

    public JSONArray getStaffInfoArray() {
        return staffInfoArray;
    }

    public void setStaffInfoArray(JSONArray staffInfoArray) {
        this.staffInfoArray = staffInfoArray;
    }

    public String getRange_id() {
        return range_id;
    }

    public void setRange_id(String range_id) {
        this.range_id = range_id;
    }

    public String getProv_code() {
        return prov_code;
    }

    public void setProv_code(String prov_code) {
        this.prov_code = prov_code;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCounty_code() {
        return county_code;
    }

    public void setCounty_code(String county_code) {
        this.county_code = county_code;
    }

    public JSONArray getCityList() {
        return cityList;
    }

    public void setCityList(JSONArray cityList) {
        this.cityList = cityList;
        try{
            // Cleared first, so a null or empty array leaves the menu empty rather than stale.
            cityEntities.clear();
            if(cityList != null && cityList.length()>0){
                JSONObject cityObject;
                for(int i=0; i<cityList.length(); i++){
                    cityObject = cityList.getJSONObject(i);
                    MultiLevelMenuEntity menu = new MultiLevelMenuEntity();
                    // Each item needs provCode and provName. A missing key throws, ends the loop
                    // and keeps the items already added; with three items and the second lacking
                    // provName, one entry remains.
                    menu.setCode(cityObject.getString("provCode"));
                    menu.setName(cityObject.getString("provName"));
                    cityEntities.add(menu);
                }
            }
        }catch (JSONException e){
        }

    }

    /**
     * Returns the live list rebuilt by setCityList.
     */
    public ArrayList<MultiLevelMenuEntity> getCityEntities() {
        return cityEntities;
    }

	public String getStaffid() {
		return staffid;
	}

	public void setStaffid(String staffid) {
		this.staffid = staffid;
	}

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getProv_name() {
        return prov_name;
    }

    public void setProv_name(String prov_name) {
        this.prov_name = prov_name;
    }

    public String getSimStr() {
        return simStr;
    }

    public void setSimStr(String simStr) {
        this.simStr = simStr;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    private String staffid;         // 员工ID
    private String staffname;       // 员工名称
    private String simStr;          // 加密串
    /**
     * These staff fields are null until their setters run.
     */
    private String jobId;           // 登陆后返回的操作员的中文角色

    public JSONArray getStaffArray() {
        return staffArray;
    }

    public void setStaffArray(JSONArray staffArray) {
        this.staffArray = staffArray;
    }

    private JSONArray staffArray; // 登陆后返回的人员信息
    
    /**
     * Starts as an empty string, not null.
     */
    private String csvTitle = "";

    public String getCsvTitle() {
        return csvTitle;
    }

    public void setCsvTitle(String csvTitle) {
        this.csvTitle = csvTitle;
    }

    /**
     * 乡镇级用户保存着该用户所在的乡镇编码
     */
	private String village_code = "";

	/**
	 * Returns an empty string until set.
	 */
	public String getVillageCode() {
		return village_code;
	}

	public void setVillageCode(String villageCode) {
        this.village_code = villageCode;
	}

    private JSONArray dimArrayData;
    public JSONArray getDimArrayData() {
        return dimArrayData;
    }

    public void setDimArrayData(JSONArray dimArrayData) {
        this.dimArrayData = dimArrayData;
    }

    // 收藏夹信息
    private List<JSONObject> favouriteList = new ArrayList<JSONObject>();

    /**
     * Starts as an empty list. setFavouriteList replaces the reference, so passing null makes this
     * return null.
     */
    public List<JSONObject> getFavouriteList() {
        return favouriteList;
    }

    public void setFavouriteList(List<JSONObject> favouriteList) {
        this.favouriteList = favouriteList;
    }

    // 是否需要千分位
    private String ifThousands;

    /**
     * Null until set; nothing here checks its value.
     */
    public String getIfThousands() {
        return ifThousands;
    }

    public void setIfThousands(String ifThousands) {
        this.ifThousands = ifThousands;
    }

    public JSONArray getAreaTwoLinkageArray() {
        return areaTwoLinkageArray;
    }

    public void setAreaTwoLinkageArray(JSONArray areaTwoLinkageArray) {
        this.areaTwoLinkageArray = areaTwoLinkageArray;
        try {
            // Cleared first, so a null or empty array yields an empty two-level menu.
            cityTwoLinkEntities.clear();
            if (areaTwoLinkageArray != null
                    && areaTwoLinkageArray.length() > 0) {
                JSONObject channelObj;
                for (int i = 0; i < areaTwoLinkageArray.length(); i++) {
                    channelObj = areaTwoLinkageArray.getJSONObject(i);
                    // The first-level code and name are read before channelObj is reused for the
                    // inner loop.
                    String firstCode = channelObj.getString("areaCode");
                    String firstName = channelObj.getString("areaName");

                    ArrayList<MultiLevelMenuEntity> menuSecondEntities = new ArrayList<MultiLevelMenuEntity>();
                    JSONArray channelArray = channelObj
                            .getJSONArray("areaArray");

                    for (int j = 0; j < channelArray.length(); j++) {
                        // channelObj now points at a child entry; this is safe only because the
                        // parent's fields were already read.
                        channelObj = channelArray.getJSONObject(j);
                        String code = channelObj.getString("areaCode");
                        String name = channelObj.getString("areaName");

                        MultiLevelMenuEntity menuSecondEntity = new MultiLevelMenuEntity();
                        menuSecondEntity.setCode(code);
                        menuSecondEntity.setName(name);
                        menuSecondEntities.add(menuSecondEntity);
                    }

                    // The parent is added only after all its children parse. A missing key inside
                    // areaArray drops this parent but keeps earlier ones. For example, one outer
                    // item with two valid children yields one first-level entry with two children.
                    MultiLevelMenuEntity menuFirst = new MultiLevelMenuEntity();
                    menuFirst.setCode(firstCode);
                    menuFirst.setName(firstName);
                    menuFirst.setChildsEntities(menuSecondEntities);
                    cityTwoLinkEntities.add(menuFirst);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Returns the live list rebuilt by setAreaTwoLinkageArray.
     */
    public ArrayList<MultiLevelMenuEntity> getCityTwoLinkEntities() {
        return cityTwoLinkEntities;
    }

}
