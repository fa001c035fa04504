// Replacement for the KJFrame library, written from the app's calls: the field annotation that
// AnnotateUtil reads to bind a view by id, and to send its clicks to the owner when click = true.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int id();

    boolean click() default false;
}
