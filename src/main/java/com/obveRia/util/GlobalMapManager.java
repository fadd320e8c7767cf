/*
 * A process-wide static map for passing objects between screens; every access synchronizes on the
 * class.
 */
package com.obveRia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内的全局数据，页面之间传递临时数据；用完由存入的页面移除
 */
public class GlobalMapManager {

	private static final Map<String, Object> dataMap = new HashMap<String, Object>();

	public static synchronized void putData(String key, Object value) {
		dataMap.put(key, value);
	}

	public static synchronized Object getData(String key) {
		// Returns null both for an absent key and for a key stored with null.
		return dataMap.get(key);
	}

	public static synchronized void removeData(String key) {
		dataMap.remove(key);
	}
}
