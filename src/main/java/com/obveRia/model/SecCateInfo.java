/*
 * A second-level category with its id, its name and its list of ThirCateInfo children. The list
 * setter stores the reference given, and the getter returns the same reference, which is null
 * until set.
 */
package com.obveRia.model;

import java.util.List;

/**
 *  @名称:二级分类<br>
 *  @描述:请参照接口文档<br>
 *  
 */
public class SecCateInfo extends MyBaseModle {

	private String twoCategoryId;
	private String twoCategoryName;
	private List<ThirCateInfo> threeCategoryList;

	public String getTwoCategoryName() {
		return twoCategoryName;
	}

	public void setTwoCategoryName(String twoCategoryName) {
		this.twoCategoryName = twoCategoryName;
	}

	public String getTwoCategoryId() {
		return twoCategoryId;
	}

	public void setTwoCategoryId(String twoCategoryId) {
		this.twoCategoryId = twoCategoryId;
	}

	public List<ThirCateInfo> getThreeCategoryList() {
		return threeCategoryList;
	}

	public void setThreeCategoryList(List<ThirCateInfo> threeCategoryList) {
		this.threeCategoryList = threeCategoryList;
	}
}
