/*
 * Runtime-retained method annotation listing AdapterView ids whose item clicks call the annotated
 * method with the listener's four arguments.
 */
package com.telratix.lpclasslibraries.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 列表项点击事件，方法参数(AdapterView&lt;?&gt;, View, int, long)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface LPOnItemClick {
	int[] value();
}
