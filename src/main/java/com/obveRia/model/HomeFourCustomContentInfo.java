/*
 * Holds four HomeCustomContentInfo items in one group, with slots one to four. Top and bottom
 * spacing flags start false. Each setter stores its item unchanged, so any slot may be null and
 * the same item may sit in more than one slot.
 */
package com.obveRia.model;

/**
 *  首页自定义内容四个
 */
public class HomeFourCustomContentInfo  {
	/**
	 * The slots are independent fields, and nothing here keeps them filled in order. A reader that
	 * walks one to four must check each slot for null.
	 */
	private HomeCustomContentInfo oneContent;// 第一个内容
	private HomeCustomContentInfo twoContent;// 第二个内容
	private HomeCustomContentInfo threeContent;// 第三个内容
	private HomeCustomContentInfo fourContent;// 第四个内容
	
	/**
	 * Spacing applies to the whole group of four and is kept apart from the items' own flags.
	 */
	private boolean isHasUpSpace = false;// 是否需要上面加留空
	private boolean isHasDownSpace = false;//是否要加下面的留空

	public HomeCustomContentInfo getOneContent() {
		return oneContent;
	}

	public void setOneContent(HomeCustomContentInfo oneContent) {
		this.oneContent = oneContent;
	}

	public HomeCustomContentInfo getTwoContent() {
		return twoContent;
	}

	public void setTwoContent(HomeCustomContentInfo twoContent) {
		this.twoContent = twoContent;
	}

	public HomeCustomContentInfo getThreeContent() {
		return threeContent;
	}

	public void setThreeContent(HomeCustomContentInfo threeContent) {
		this.threeContent = threeContent;
	}

	public HomeCustomContentInfo getFourContent() {
		return fourContent;
	}

	public void setFourContent(HomeCustomContentInfo fourContent) {
		this.fourContent = fourContent;
	}

	public boolean isHasUpSpace() {
		return isHasUpSpace;
	}

	public void setHasUpSpace(boolean isHasUpSpace) {
		this.isHasUpSpace = isHasUpSpace;
	}

	public boolean isHasDownSpace() {
		return isHasDownSpace;
	}

	public void setHasDownSpace(boolean isHasDownSpace) {
		this.isHasDownSpace = isHasDownSpace;
	}
}
