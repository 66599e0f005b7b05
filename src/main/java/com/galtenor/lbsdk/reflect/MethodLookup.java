package com.galtenor.lbsdk.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the method an annotated static {@link MethodAccessor} field stands for: its name and the
 * class names of its parameters ("int", "java.lang.String", ...).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MethodLookup {
    String name();

    /**
     * Defaults to no parameters. Primitives are given by keyword, other types by the name
     * Class.forName takes.
     */
    String[] value() default {};
}
