/*
 * Base for every request: it takes the server URL from Constants, and getTextParams simply calls
 * the subclass's setParams.
 */
package com.obveRia.request;

import com.obveRia.common.Constants;
import com.obveRia.response.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类：子类在setParams中把参数放入map
 */
public abstract class BaseRequest<T extends Response> implements Request<T> {

	/**
	 * One map per request object; each setParams call fills this same instance rather than a fresh
	 * one.
	 */
	protected Map<String, Object> map = new HashMap<String, Object>();

	@Override
	public String getServerUrl() {
		return Constants.getServerUrl();
	}

	@Override
	public Map<String, Object> getTextParams() {
		return setParams();
	}

	protected abstract Map<String, Object> setParams();
}
