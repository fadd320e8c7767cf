/*
 * Holds one review with its reviewer, text, a time string and contentImage, a list of image
 * strings that is null when none were set.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 一条商品评价
 */
public class CommentsInfo extends MyBaseModle {

	private String mobile;// 评价人（手机号打码）
	private String content;
	private String time;
	private List<String> contentImage;

	public String getMobile() {
		return mobile;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public List<String> getContentImage() {
		return contentImage;
	}
}
