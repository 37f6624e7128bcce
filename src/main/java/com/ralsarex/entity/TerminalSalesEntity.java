/*
 * Mutable holder for a name/value pair with a type name and paging numbers: page size, total count
 * and current page. Unlike the other entities it is not Serializable, and the int fields read as 0
 * until set.
 */
package com.ralsarex.entity;

public class TerminalSalesEntity {

	private String name;
	private String value;
	private int pagesize;
	private int totalNum;
	private int currentpage;
    private String typeName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getCurrentpage() {
		return currentpage;
	}

	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
