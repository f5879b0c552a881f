// Stand-in for LitePal's @Column annotation (LitePal is not served here); see stubs/org/litepal/Operator.java.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * Only ignore exists here; LitePal's Column also offers nullable, unique, defaultValue and
     * index.
     */
    boolean ignore() default false;
}
