/*
 * Runtime field annotation carrying a view id and a click flag that defaults to false.
 */
package lib.auto.act;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	public int id();
	public boolean click() default  false;
}
