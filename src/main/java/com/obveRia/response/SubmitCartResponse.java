package com.obveRia.response;

import com.obveRia.model.ProductCountInfo;

import java.util.List;

/**
 * Carries the cart-submit result: three ProductCountInfo lists, each holding items to prompt about
 * for a different shortage, and the remaining flash-sale seconds as text.
 */
public class SubmitCartResponse extends ModelResponse {
	/**
	 * 严重不足，需要弹框提示的商品列表
	 */
	List<ProductCountInfo> lack;

	/**
	 * 心愿单不足，需要弹框提示的商品列表
	 */
	List<ProductCountInfo> unlock;

	/**
	 * 购物车库存不足，需要弹框提示的商品列表
	 */
	List<ProductCountInfo> lock;

	/**
	 * 限时抢购剩余时间
	 */
	String endSecond;

	/**
	 * All three list getters return the stored list itself. Check for both null and empty before
	 * building a prompt from one.
	 */
	public List<ProductCountInfo> getLock() {
		return lock;
	}

	public void setLock(List<ProductCountInfo> lock) {
		this.lock = lock;
	}

	public List<ProductCountInfo> getUnlock() {
		return unlock;
	}

	public void setUnlock(List<ProductCountInfo> unlock) {
		this.unlock = unlock;
	}

	public List<ProductCountInfo> getLack() {
		return lack;
	}

	public void setLack(List<ProductCountInfo> lack) {
		this.lack = lack;
	}

	public String getEndSecond() {
		return endSecond;
	}

	public void setEndSecond(String endSecond) {
		this.endSecond = endSecond;
	}
}
