/*
 * Parses JSON with a Gson whose field names come from ApiField or ApiListField annotations when a
 * field has one.
 */
package com.obveRia.util;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obveRia.parse.ApiField;
import com.obveRia.parse.ApiListField;

import java.lang.reflect.Field;

/**
 * json解析：字段上有ApiField/ApiListField注解时，按注解给出的key解析
 */
public class JsonUtils {

	private static final Gson gson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			// ApiField is checked before ApiListField; a field with neither keeps its Java name,
			// e.g. a field marked ApiField("order_id") reads the key "order_id".
			ApiField field = f.getAnnotation(ApiField.class);
			if (field != null) {
				return field.value();
			}
			ApiListField list = f.getAnnotation(ApiListField.class);
			return list != null ? list.value() : f.getName();
		}
	}).create();

	/**
	 * One shared Gson instance serves every call.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}
}
