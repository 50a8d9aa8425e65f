/*
 * Class annotation, kept at runtime, that binds a request class to an int type and a URL string.
 */
package com.zalmelia.fms.entity.req;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @desc 注入请求 包括URL的注入 和 Type的注入
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequestInject {

	/**
	 * Fallback values that RequestInjectUtil returns when a class lacks the annotation.
	 */
	int INT_NULL = -1;
	String STRING_NULL = "";

	public int type();
	public String url();
}
