package com.obveRia.response;

/**
 * 评论返回数据类
 */
public class CommentResponse extends ModelResponse{
}
