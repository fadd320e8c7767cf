/*
 * Tests whether a list is non-null and holds at least one element.
 */
package com.obveRia.util;

import java.util.List;

/**
 * 数据校验
 */
public class Verifier {

	/** 列表非空且有元素 */
	public static boolean isEffectiveList(List<?> list) {
		return list != null && !list.isEmpty();
	}
}
