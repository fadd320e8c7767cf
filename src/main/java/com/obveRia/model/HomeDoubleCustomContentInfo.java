/*
 * Places two HomeCustomContentInfo items side by side in one row. The row has its own top and
 * bottom spacing flags, which are separate from the flags on each item. The setters store the
 * items unchanged and accept null, unlike DoubleProductInfo, which marks each product with its
 * side.
 */
package com.obveRia.model;

/**
 *	首页自定义内容左右两个
 */
public class HomeDoubleCustomContentInfo  {
	private HomeCustomContentInfo leftContent;// 左边内容
	private HomeCustomContentInfo rightContent;// 右边内容
	
	/**
	 * These flags belong to the row. Setting them does not change the flags of the two items it
	 * holds.
	 */
	private boolean isHasUpSpace = false;// 是否需要上面加留空
	private boolean isHasDownSpace = false;//是否要加下面的留空

	public HomeCustomContentInfo getLeftContent() {
		return leftContent;
	}

	public void setLeftContent(HomeCustomContentInfo leftContent) {
		this.leftContent = leftContent;
	}

	public HomeCustomContentInfo getRightContent() {
		return rightContent;
	}

	public void setRightContent(HomeCustomContentInfo rightContent) {
		this.rightContent = rightContent;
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
