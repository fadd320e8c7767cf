/*
 * Holds a product line shared by cart and order screens. Server fields are strings, count and
 * orderId can be changed on the client, and three booleans hold screen state. Equality and hashing
 * use only productId, so lists and sets treat two instances with the same product as one, whatever
 * their count, price or selection flags.
 */
package com.obveRia.model;

/**
 * 购物车/订单中的商品；status：1正常 2售罄或库存不足；normalSelect、editSelect、showDivider由客户端标记
 */
public class OrderProductInfo extends MyBaseModle {

	private String productId;
	private String productType;
	private String shortName;
	private String image;
	private String count;
	private String salesPrice;
	private String groupPrice;
	private String isGroup;
	private String status;
	private String orderId;
	private String orderProductStatus;
	private boolean showDivider;
	private boolean normalSelect;
	private boolean editSelect;

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public String getShortName() {
		return shortName;
	}

	public String getImage() {
		return image;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public String getGroupPrice() {
		return groupPrice;
	}

	public String getIsGroup() {
		return isGroup;
	}

	public String getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderProductStatus() {
		return orderProductStatus;
	}

	public boolean isShowDivider() {
		return showDivider;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public boolean isNormalSelect() {
		return normalSelect;
	}

	public void setNormalSelect(boolean normalSelect) {
		this.normalSelect = normalSelect;
	}

	public boolean isEditSelect() {
		return editSelect;
	}

	public void setEditSelect(boolean editSelect) {
		this.editSelect = editSelect;
	}

	/** 订单页的商品与购物车中的商品是不同的对象，按商品id比较 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// An instance with a null productId equals only itself. Example: two items with productId
		// "8" and counts "1" and "3" are equal.
		if (!(o instanceof OrderProductInfo) || productId == null) {
			return false;
		}
		return productId.equals(((OrderProductInfo) o).productId);
	}

	@Override
	public int hashCode() {
		// Hashing only productId, with 0 for null, keeps hashCode consistent with equals.
		return productId == null ? 0 : productId.hashCode();
	}
}
