/*
 * Holds a list of comments and highPpraiseRate as a string; both stay null when not set.
 */
package com.obveRia.model;

import java.util.List;

/**
 * 商品评价详情
 */
public class CommentDetailInfo extends MyBaseModle {

	private List<CommentsInfo> comments;
	private String highPpraiseRate;

	public List<CommentsInfo> getComments() {
		return comments;
	}

	public String getHighPpraiseRate() {
		return highPpraiseRate;
	}
}
