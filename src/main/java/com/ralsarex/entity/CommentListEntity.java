/*
 * Groups comments under an id, holding two comment lists, a boolean flag and a reference to an
 * Android TextView, so it ties a view to the data it shows.
 */
package com.ralsarex.entity;

import android.widget.TextView;

import java.util.List;

public class CommentListEntity {
	private String id;
	private boolean flag;
	/**
	 * Holding the view here keeps it reachable for as long as this object is reachable.
	 */
	private TextView switchText;
	private List<CommentEntity> showArray;
	private List<CommentEntity> dateArray;
	
	/**
	 * The flag argument is ignored: the field always starts false, and only setFlag changes it.
	 * dateArray goes through its setter, which only assigns.
	 */
	public CommentListEntity(String id, boolean flag, TextView switchText,
			List<CommentEntity> showArray, List<CommentEntity> dateArray) {
		super();
		this.id = id;
		this.flag = false;
		this.switchText = switchText;
		this.showArray = showArray;
		setDateArray(dateArray);
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public TextView getSwitchText() {
		return switchText;
	}

	public void setSwitchText(TextView switchText) {
		this.switchText = switchText;
	}

	public List<CommentEntity> getShowArray() {
		return showArray;
	}

	public void setShowArray(List<CommentEntity> showArray) {
		this.showArray = showArray;
	}

	public List<CommentEntity> getDateArray() {
		return dateArray;
	}

	public void setDateArray(List<CommentEntity> dateArray) {
		this.dateArray = dateArray;
	}
	

}
