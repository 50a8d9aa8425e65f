/*
 * Reads RequestInject from a request's class to get its type or URL, and falls back to INT_NULL or
 * STRING_NULL when the annotation is absent.
 */
package com.zalmelia.fms.entity.req;

public class RequestInjectUtil {

	/**
	 * RequestInject is not marked Inherited, so only an annotation on the class itself counts. For
	 * example, Req_Login.class gives Constant.TYPE_LOGIN, while an unannotated subclass of
	 * Req_Login gives -1.
	 */
	public static int getType(Class<?> cls) {
		// 如果是注解类型则返回true，否则返回false。
		if (cls.isAnnotationPresent(RequestInject.class)) {
			RequestInject rj = cls.getAnnotation(RequestInject.class);
			return rj.type();
		}
		return RequestInject.INT_NULL;
	}
	
	/**
	 * Looks up the runtime class, so a null req throws NullPointerException.
	 */
	public static int getType(IRequest req){
		return getType(req.getClass());
	}
	
	public static String getUrl(Class<?> cls) {
		if (cls.isAnnotationPresent(RequestInject.class)) {
			RequestInject rj = cls.getAnnotation(RequestInject.class);
			return rj.url();
		}
		return RequestInject.STRING_NULL;
	}
	
	/**
	 * Uses the same runtime-class lookup as getType, with the same null behaviour.
	 */
	public static String getUrl(IRequest req){
		return getUrl(req.getClass());
	}
	
}
