/*
 * Immutable header figures for a KPI detail view, fixed in the constructor as name/value pairs.
 * getRateIcon turns the rate text into an arrow direction each time it is called.
 */
package com.ralsarex.entity;

/**
 * 指标详情头部：当期值、累计值和增幅
 */
public class KpiDeatilTopEntity {

	private String currentName;
	private String currentValue;
	private String accName;
	private String accValue;
	private String rateName;
	private String rateValue;

	public KpiDeatilTopEntity(String currentName, String currentValue,
			String accName, String accValue, String rateName, String rateValue) {
		this.currentName = currentName;
		this.currentValue = currentValue;
		this.accName = accName;
		this.accValue = accValue;
		this.rateName = rateName;
		this.rateValue = rateValue;
	}

	public String getCurrentName() {
		return currentName;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public String getAccName() {
		return accName;
	}

	public String getAccValue() {
		return accValue;
	}

	public String getRateName() {
		return rateName;
	}

	public String getRateValue() {
		return rateValue;
	}

	/**
	 * 增幅箭头：1 上升，-1 下降，0 持平或不是数值（如"12.5%"得1，"-3%"得-1）
	 */
	public int getRateIcon() {
		try {
			// Only the text before the first % is parsed. A null rateValue, an empty or blank
			// string, or a bare "%" each throws inside the try and so yields 0.
			double rate = Double.parseDouble(rateValue.trim().split("%")[0]);
			return rate > 0 ? 1 : (rate < 0 ? -1 : 0);
		} catch (Exception e) {
			return 0;
		}
	}
}
