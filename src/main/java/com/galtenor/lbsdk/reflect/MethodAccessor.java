package com.galtenor.lbsdk.reflect;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls the method that the annotated field's {@link MethodLookup} names on the target class. A
 * method that cannot be found or called gives null instead of an exception.
 */
public class MethodAccessor<T> {
    private Method method;

    public MethodAccessor(Class<?> target, Field methodField) {
        try {
            Pair<String, Class<?>[]> signature = ReflectUtil.getMethodSignature(methodField);
            // Finds only methods declared on target itself, private ones included, but not
            // inherited ones.
            method = target.getDeclaredMethod(signature.first, signature.second);
            method.setAccessible(true);
        } catch (Throwable e) {
            method = null;
        }
    }

    @SuppressWarnings("unchecked")
    public T invoke(Object receiver, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return (T) method.invoke(receiver, args);
        } catch (Throwable e) {
            return null;
        }
    }
}
