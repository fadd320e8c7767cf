/*
 * Holds the comment detail object plus two counts as strings, the total comments and those with
 * images, each with a getter and a setter.
 */
package com.obveRia.response;

import com.obveRia.model.CommentDetailInfo;

/**
 * 全部评论返回数据
 *
 */
public class ProductCommentResponse extends ModelResponse {

    /**
     * 评论详情信息
     */
    CommentDetailInfo commentDetail;

    /**
     * 评论总数
     */
    String totalCount;

    /**
     * 评论有图片总数
     */
    String imageCount;

    public CommentDetailInfo getCommentDetail() {
        return commentDetail;
    }

    public void setCommentDetail(CommentDetailInfo commentDetail) {
        this.commentDetail = commentDetail;
    }

    /**
     * Both counts are text and are never parsed here. Parse them before arithmetic, and guard
     * against null or a total of "0" before dividing.
     */
    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getImageCount() {
        return imageCount;
    }

    public void setImageCount(String imageCount) {
        this.imageCount = imageCount;
    }
}
