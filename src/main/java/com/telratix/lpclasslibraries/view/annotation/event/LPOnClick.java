/*
 * Runtime-retained method annotation listing view ids; the annotated method is invoked
 * reflectively with the clicked View.
 */
package com.telratix.lpclasslibraries.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 点击事件 @LPOnClick({R.id.a, R.id.b})，方法参数(View)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LPOnClick {
	int[] value();
}
