package com.obveRia.request;

import com.obveRia.response.Response;

import java.util.Map;

/**
 * 请求接口，所有请求对象均需要实现这个接口。 Request接口主要为BaseRequest类服务，与BaseRequest共同完成与服务器的数据交互。
 */

public interface Request<T extends Response> {

	/**
	 * 服务器URL地址
	 * 
	 * @return
	 */
	String getServerUrl();

	/**
	 * 返回请求参数值
	 * 
	 * @return map key为参数的json key
	 */
	Map<String, Object> getTextParams();

	/**
	 * 返回api请求方法名
	 * 
	 * @return
	 */
	String getApiMethodName();

	/**
	 * 返回responce响应类
	 * 
	 * @return
	 */
	Class<T> getResponseClass();

}
