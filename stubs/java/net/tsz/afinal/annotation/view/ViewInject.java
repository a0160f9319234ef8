/*
 * Stand-in for afinal's ViewInject annotation (net.tsz.afinal.annotation.view), which no registry serves.
 * Written from its callers (FootprintActivity, FootprintAdapter): a field is filled with the view of the
 * given id, and a click on it calls the named method (View) of the holder. FinalActivity reads it.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/** 要注入的控件 id */
	int id();

	/** 点击时调用的方法名，方法参数为 View；空则不绑定 */
	String click() default "";
}
