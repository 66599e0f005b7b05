package com.galtenor.lbsdk.reflect;

import java.lang.reflect.Field;

/**
 * Holds the field that the annotated field's {@link FieldLookup} names on the target class, made
 * accessible; null when the target has no such field.
 */
public class FieldAccessor<T> {
    private Field field;

    /**
     * Any failure leaves field null, including a lookupField without FieldLookup.
     */
    public FieldAccessor(Class<?> target, Field lookupField) {
        try {
            field = target.getDeclaredField(lookupField.getAnnotation(FieldLookup.class).name());
            field.setAccessible(true);
        } catch (Throwable e) {
            field = null;
        }
    }
}
