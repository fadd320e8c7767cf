/*
 * Separate annotation with the same single key value, also kept at runtime and allowed only on
 * fields, so reflection can tell which of the two marks a field.
 */
package com.obveRia.parse;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的json key，JsonUtils按此名称解析
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ApiListField {
	String value();
}
