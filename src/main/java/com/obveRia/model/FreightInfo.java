/*
 * Holds a freight rule in which provinceIds lists the province ids that are charged
 * logisticsMoney, a string amount.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 运费：provinceIds中的省份按logisticsMoney收取
 */
public class FreightInfo extends MyBaseModle {

	private List<String> provinceIds;
	private String logisticsMoney;

	public List<String> getProvinceIds() {
		return provinceIds;
	}

	public String getLogisticsMoney() {
		return logisticsMoney;
	}
}
