/*
 * A third-level category with a name, an id and two flags held as the text "0" or "1". Because the
 * flags are strings, callers must compare them as text, for example "1".equals(getIsHot()).
 */
package com.obveRia.model;

/**
 *  三级分类
 */
public class ThirCateInfo extends MyBaseModle {

	private String name;
	private String threeCategoryId;
	private String isHot;//是否为热门 (0-否，1-是)
	private String isRed;//是否为特价 (0-否，1-是)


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

	public String getIsHot() {
		return isHot;
	}

	public void setIsHot(String isHot) {
		this.isHot = isHot;
	}

	public String getIsRed() {
		return isRed;
	}

	public void setIsRed(String isRed) {
		this.isRed = isRed;
	}
}
