/*
 * Field annotation kept at runtime so reflection can read it; when left unset, a field is
 * exposable and its param is an empty string.
 */
package com.zalmelia.fms.entity.req;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Expose {
	
	public boolean exposable() default true;
	
	public String param() default "";

}
