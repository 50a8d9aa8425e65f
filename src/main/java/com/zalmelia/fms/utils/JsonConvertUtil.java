/*
 * Wraps Gson to turn maps, lists and objects into JSON and back, and to serialise while dropping
 * fields by name through a custom exclusion strategy. Each call creates a fresh Gson instance.
 */
package com.zalmelia.fms.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Map;

public class JsonConvertUtil {

	public static String toJson(Map<?, ?> map) {
		Gson gson = new Gson();
		return gson.toJson(map);
	}

	public static String toJson(List<?> lists) {
		Gson gson = new Gson();
		return gson.toJson(lists);
	}

	public static String toJson(Object e) {
		Gson gson = new Gson();
		return gson.toJson(e);
	}

	/**
	 * 序列化时排除指定字段
	 * 
	 * @param o
	 * @param exclusionFields
	 * @return
	 */
	public static String entityToJsonByFilter(Object o, String[] exclusionFields) {
		// Gson consults the strategy for every field of every class it walks, so a listed name is
		// dropped at any nesting depth.
		Gson gson = new GsonBuilder()
				.setExclusionStrategies(new FieldExclusionStarategy(exclusionFields))
				.create();
		return gson.toJson(o);
	}

	public static <T> T jsonToEntity(String jsonString, Class<T> classOfT) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(jsonString, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
			t = null;
		}

		return t;
	}

	/**
	 * 排除实体类指定属性
	 */
	public static class FieldExclusionStarategy implements ExclusionStrategy {

		// 默认排除字段
		private String[] exclusionFields = new String[] { "isFromLocalCache" };

		/**
		 * 是否排除指定类
		 *
		 * @param clazz
		 * @return
		 */
		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return false;
		}

		/**
		 * 是否排除指定字段
		 *
		 * @param fieldAttributes
		 * @return
		 */
		@Override
		public boolean shouldSkipField(FieldAttributes fieldAttributes) {
			// A null array excludes nothing; matching is by exact field name only, and the
			// declaring class is ignored.
			if (exclusionFields != null) {
				for (String key : exclusionFields) {
					if (key.equals(fieldAttributes.getName())) {
						return true;
					}
				}
				return false;
			}
			return false;
		}

		public FieldExclusionStarategy() {

		}

		// 自定义实体类排除的字段
		public FieldExclusionStarategy(String[] exclusionFields) {
			// This replaces the default list, so isFromLocalCache is no longer excluded unless it
			// is passed in again.
			this.exclusionFields = exclusionFields;
		}
	}
}
