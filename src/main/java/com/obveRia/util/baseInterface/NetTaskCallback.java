/*
 * Receives a request's result on the main thread; null when the request failed.
 */
package com.obveRia.util.baseInterface;

import com.obveRia.response.BaseResponse;

/**
 * 网络请求完成后在主线程回调；data为null表示网络不通
 */
public interface NetTaskCallback {

	void netCallback(BaseResponse data);
}
