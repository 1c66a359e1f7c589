/*
 * Enumerates four resource kinds: string, color, dimension and drawable.
 */
package com.telratix.lpclasslibraries.view.annotation.other;

/**
 * 注入资源的类型
 */
public enum ResType {
	String, Color, Dimension, Drawable
}
