/*
 * A home page custom module that extends ModelResponse and carries a title and a list of
 * HomeCustomContentInfo items. Only getters are given.
 */
package com.obveRia.model;

import com.obveRia.response.ModelResponse;

import java.util.List;

/**
 *  首页自定义模块
 */
public class HomeCustomActivityInfo extends ModelResponse {
	private String title;// 标题
	private List<HomeCustomContentInfo> content;

	public String getTitle() {
		return title;
	}

	public List<HomeCustomContentInfo> getContent() {
		return content;
	}
}
