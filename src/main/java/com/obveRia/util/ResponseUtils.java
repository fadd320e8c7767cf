/*
 * Checks a parsed response for success: it must be non-null with status 1. The context argument is
 * ignored.
 */
package com.obveRia.util;

import android.content.Context;

import com.obveRia.response.ModelResponse;

/**
 * 判断业务结果：解析出的数据非空且status为1即成功。不操作界面，可在后台线程调用
 */
public class ResponseUtils {

	public static boolean isOk(ModelResponse response, Context context) {
		return isOk(response);
	}

	public static boolean isOk(ModelResponse response) {
		// Status is null-checked first, so unboxing it can't throw.
		return response != null && response.getStatus() != null && response.getStatus() == 1;
	}
}
