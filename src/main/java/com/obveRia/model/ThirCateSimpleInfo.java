/*
 * A short third-level category record with a name and an id. It also holds the page number to
 * request next for this category's product list.
 */
package com.obveRia.model;

/**
 *  
 * 三级分类简要信息
 * 
 */
public class ThirCateSimpleInfo extends MyBaseModle {

	private String name;
	private String threeCategoryId;
	/**
	 * Paging starts at 1, not 0. setPager stores any value without a range check, so a caller
	 * moving to the next page must do the increment itself.
	 */
	private int pager =1;//用于请求商品列表第几页的数据


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThreeCategoryId() {
		return threeCategoryId;
	}

	public void setThreeCategoryId(String threeCategoryId) {
		this.threeCategoryId = threeCategoryId;
	}

	public int getPager() {
		return pager;
	}

	public void setPager(int pager) {
		this.pager = pager;
	}

}
