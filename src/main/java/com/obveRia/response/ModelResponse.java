/*
 * Shared status, errorCode and errorMessage for all business models. The fields are protected so
 * subclasses can reach them, and Serializable lets models travel as extras.
 */
package com.obveRia.response;

import java.io.Serializable;

/**
 * 业务数据的基类，由BaseResponse.getParams()解析而来；status为1表示业务成功
 */
public class ModelResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Integer status;
	protected Integer errorCode;
	protected String errorMessage;

	public Integer getStatus() {
		return status;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
