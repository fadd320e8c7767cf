package com.obveRia.response;

/**
 * 响应标记接口，Request的响应类型均实现此接口
 */
public interface Response {
}
