/*
 * Marks a class with its layout resource id; runtime retention lets code read the id by
 * reflection.
 */
package com.telratix.lpclasslibraries.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方便初始化布局 @LPLayoutView(R.layout.id)
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface LPLayoutView {
	int value();
}
