/*
 * Stand-in for afinal's FinalActivity (net.tsz.afinal), which no registry serves. Written from its callers
 * (FootprintActivity, FootprintAdapter): only the two static initInjectedView calls. Each field of the
 * holder's class marked @ViewInject gets the view of that id, and its click handler is bound by
 * reflection.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity {

	/** 注入 activity 的控件，须在 setContentView 之后调用 */
	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/** 从 sourceView 中找控件注入 injectedSource（如 ViewHolder） */
	public static void initInjectedView(final Object injectedSource, View sourceView) {
		for (Field field : injectedSource.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			View view = sourceView.findViewById(inject.id());
			try {
				field.setAccessible(true);
				field.set(injectedSource, view);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
			if (view != null && inject.click().length() > 0) {
				final Method method = findMethod(injectedSource.getClass(), inject.click());
				if (method == null) {
					Log.w("FinalActivity", injectedSource.getClass().getName() + " has no method " + inject.click()
							+ "(View)");
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(injectedSource, v);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						} catch (InvocationTargetException e) {
							throw new RuntimeException(e.getCause());
						}
					}
				});
			}
		}
	}

	/** 在类及其父类中找 name(View) 方法 */
	private static Method findMethod(Class<?> cls, String name) {
		for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
			try {
				Method method = c.getDeclaredMethod(name, View.class);
				method.setAccessible(true);
				return method;
			} catch (NoSuchMethodException e) {
				// 继续找父类
			}
		}
		return null;
	}
}
