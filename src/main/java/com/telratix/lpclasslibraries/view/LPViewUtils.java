/*
 * Reflection-based injection: an activity first gets its layout from @LPLayoutView, then fields
 * marked @LPViewInject receive views looked up by id, and methods marked @LPOnClick or
 * @LPOnItemClick are bound as listeners on those views. Only members declared on the target's own
 * class are scanned, not those inherited from superclasses.
 */
package com.telratix.lpclasslibraries.view;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.telratix.lpclasslibraries.view.annotation.LPLayoutView;
import com.telratix.lpclasslibraries.view.annotation.LPViewInject;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnClick;
import com.telratix.lpclasslibraries.view.annotation.event.LPOnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 注解注入：布局、控件与点击事件（私有成员也可）
 */
public class LPViewUtils {

	/**
	 * Activity：@LPLayoutView设置布局，再注入控件和事件
	 */
	public static void inject(Activity activity) {
		LPLayoutView layout = activity.getClass().getAnnotation(LPLayoutView.class);
		if (layout != null) {
			// The layout must be set before lookup, or the decor view would not yet contain the
			// annotated ids.
			activity.setContentView(layout.value());
		}
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Fragment、Dialog、ViewHolder等：在view中查找控件
	 */
	public static void inject(final Object target, View view) {
		try {
			for (Field field : target.getClass().getDeclaredFields()) {
				LPViewInject viewInject = field.getAnnotation(LPViewInject.class);
				if (viewInject != null) {
					field.setAccessible(true);
					// A missing id leaves the field null instead of failing.
					field.set(target, view.findViewById(viewInject.value()));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method method : target.getClass().getDeclaredMethods()) {
			method.setAccessible(true);
			LPOnClick onClick = method.getAnnotation(LPOnClick.class);
			for (int id : onClick == null ? new int[0] : onClick.value()) {
				View v = view.findViewById(id);
				if (v != null) {
					v.setOnClickListener(clicked -> invoke(method, target, clicked));
				}
			}
			LPOnItemClick onItemClick = method.getAnnotation(LPOnItemClick.class);
			for (int id : onItemClick == null ? new int[0] : onItemClick.value()) {
				// Ids listed in @LPOnItemClick must belong to AdapterView instances, or this cast
				// throws.
				AdapterView<?> v = (AdapterView<?>) view.findViewById(id);
				if (v != null) {
					v.setOnItemClickListener((parent, item, position, itemId) -> invoke(method, target, parent, item, position, itemId));
				}
			}
		}
	}

	private static void invoke(Method method, Object target, Object... args) {
		try {
			method.invoke(target, args);
		} catch (Exception e) {
			// Exceptions from the handler, including a parameter mismatch, surface as
			// RuntimeException inside the listener call.
			throw new RuntimeException(e);
		}
	}
}
