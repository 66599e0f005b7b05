/*
 * Resolves a method declared on hostCls from the name and parameter types that
 * ReflectUtil.getMethodSignature reads off a field.
 */
package com.galtenor.lbsdk.reflect;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectMethod<R> {
    /**
     * 当前field所代表的方法
     */
    private Method method;

    public ReflectMethod(Class<?> hostCls, Field methodField) throws ClassNotFoundException, NoSuchMethodException {
        Pair<String, Class<?>[]> pair = ReflectUtil.getMethodSignature(methodField);
        // getDeclaredMethod ignores inherited methods; if none matches, NoSuchMethodException
        // propagates.
        this.method = hostCls.getDeclaredMethod(pair.first, pair.second);
        method.setAccessible(true);
    }
}
