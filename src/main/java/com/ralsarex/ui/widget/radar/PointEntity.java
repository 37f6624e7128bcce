/*
 * Plain data holder for one radar point. CoordinateView reads name for the label and level for the
 * icon and distance, clamping level to 0..3.
 */
package com.ralsarex.ui.widget.radar;

/**
 * 雷达上的一个问题点：指标名称、指标编号、问题级别(0～3)和检查项编号
 */
public class PointEntity {
	private String name;
	private String id;
	private int level;
	private String chkId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getChkId() {
		return chkId;
	}

	public void setChkId(String chkId) {
		this.chkId = chkId;
	}
}
