/*
 * Holds a bank card record in which id is read-only while bankType, tailNumber and name can be set
 * on the client.
 */
package com.obveRia.model;

/**
 * 银行卡；bankType为available_banks中从1开始的序号
 */
public class BankInfo extends MyBaseModle {

	private String id;
	/**
	 * A 1-based string index: "1" is the first entry, at position 0 of a zero-based array.
	 */
	private String bankType;
	private String tailNumber;
	private String name;

	public String getId() {
		return id;
	}

	public String getBankType() {
		return bankType;
	}

	public String getTailNumber() {
		return tailNumber;
	}

	public String getName() {
		return name;
	}

	public void setBankType(String bankType) {
		this.bankType = bankType;
	}

	public void setTailNumber(String tailNumber) {
		this.tailNumber = tailNumber;
	}

	public void setName(String name) {
		this.name = name;
	}
}
