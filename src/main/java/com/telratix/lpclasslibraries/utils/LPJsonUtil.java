/*
 * Thin wrappers over one shared Gson instance for parsing JSON into a bean or a typed list.
 */
package com.telratix.lpclasslibraries.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json解析（Gson）
 */
public class LPJsonUtil {
	private static final Gson GSON = new Gson();

	/**
	 * @param type 如 new TypeToken&lt;List&lt;Obj&gt;&gt;(){}.getType()
	 */
	public static <T> List<T> parseJsonToList(String json, Type type) {
		// A full Type is needed for lists because generic element types are erased at runtime.
		return GSON.fromJson(json, type);
	}

	public static <T> T parseJsonToBean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}
}
