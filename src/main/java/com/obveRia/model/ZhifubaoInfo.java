/*
 * Record of a zhifubao account. The id can only be read, while accountName and name can also be
 * set after the object exists.
 */
package com.obveRia.model;

/**
 * 支付宝账户
 */
public class ZhifubaoInfo extends MyBaseModle {

	private String id;
	private String accountName;
	private String name;

	public String getId() {
		return id;
	}

	public String getAccountName() {
		return accountName;
	}

	public String getName() {
		return name;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public void setName(String name) {
		this.name = name;
	}
}
