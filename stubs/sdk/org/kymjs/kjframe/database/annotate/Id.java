// Replacement for the KJFrame library, written from the app's calls: marks the key field of a
// bean that KJDB stores (an int key left at 0 is numbered by the database).
package org.kymjs.kjframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
