/*
 * One item of a home custom module: type, display template code, image address, product id, and
 * image width and height as strings. It also has two spacing flags that only callers change.
 */
package com.obveRia.model;

/**
 *  首页自定义内容
 */
public class HomeCustomContentInfo extends MyBaseModle {
	private String type;// 展示类型
	private String displayType;// 展示模版（1010表示展示图片和标题，1011只展示图片更多的有待确定）
	private String image;// 图片地址
	private String id;//商品ID
	/**
	 * Width and height are text, so a caller must parse them before computing an aspect ratio.
	 */
	private String width;// 图片宽度
	private String height;// 图片高度

	/**
	 * These flags are not among the data fields with getters only. They start false and change
	 * only through their setters.
	 */
	private boolean isHasUpSpace = false;// 是否需要上面加留空
	private boolean isHasDownSpace = false;//是否要加下面的留空

	public String getType() {
		return type;
	}

	public String getDisplayType() {
		return displayType;
	}

	public String getImage() {
		return image;
	}

	public String getId() {
		return id;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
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
