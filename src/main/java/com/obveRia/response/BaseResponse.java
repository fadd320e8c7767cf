/*
 * All four values are set only in the constructor and read through getters. errorCode here is a
 * String, while ModelResponse carries an Integer errorCode for business-level errors.
 */
package com.obveRia.response;

/**
 * 服务器返回的传输层结果：status为1表示调用成功，params为业务数据的json文本
 */
public class BaseResponse implements Response {

	private Integer status;
	private String errorCode;
	private String params;
	private String body;

	public BaseResponse(Integer status, String errorCode, String params, String body) {
		this.status = status;
		this.errorCode = errorCode;
		this.params = params;
		this.body = body;
	}

	public Integer getStatus() {
		return status;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getParams() {
		return params;
	}

	public String getBody() {
		return body;
	}
}
