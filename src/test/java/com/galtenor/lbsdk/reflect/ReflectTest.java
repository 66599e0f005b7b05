/*
 * Checks two reflection helpers: ActivityThreadHook finding the running ActivityThread, and
 * accessors described by MethodLookup and FieldLookup annotations on static fields. The Host
 * fields are never assigned in this class; the test uses them as already bound. ReflectUtil is
 * also checked for class loading by name and for turning an annotated field into a method name
 * plus parameter classes.
 */
package com.galtenor.lbsdk.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.Pair;

import com.galtenor.lbsdk.hook.ActivityThreadHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectTest {
    static class Host {
        /**
         * Parameter types are given as names, primitives included, so "int" must become int.class
         * when the signature is built.
         */
        @MethodLookup(name = "max", value = {"int", "int"}) static MethodAccessor<Integer> max;
        @MethodLookup(name = "valueOf", value = {"java.lang.Object"}) static MethodAccessor<String> valueOf;
        /**
         * No method of this name exists, so the accessor is expected to return null when invoked.
         */
        @MethodLookup(name = "noSuchMethod") static MethodAccessor<Object> missing;
        @FieldLookup(name = "MAX_VALUE") static FieldAccessor<Integer> maxValue;
    }

    @Test
    public void activityThreadHookFindsTheRunningActivityThread() {
        Object thread = ActivityThreadHook.getActivityThread();
        assertNotNull(thread);
        assertEquals("android.app.ActivityThread", thread.getClass().getName());
        // The class found by the hook is kept in a static field and must match the class of the
        // thread object it returns.
        assertEquals(thread.getClass(), ActivityThreadHook.activityThreadClass);
    }

    @Test
    public void accessorLookups() throws Exception {
        assertEquals(Math.class, ReflectUtil.loadClass(Host.class, "java.lang.Math"));
        assertEquals(Integer.valueOf(7), Host.max.invoke(null, 3, 7));
        // A missing method leaves an accessor that answers null rather than throwing.
        assertNull(Host.missing.invoke(null));

        // An unknown class name gives null instead of throwing ClassNotFoundException.
        assertNull(ReflectUtil.loadClass(Host.class, "no.such.Type"));

        // The signature is read from the field's annotation alone: the name goes to first and the
        // resolved parameter classes go to second.
        Pair<String, Class<?>[]> signature = ReflectUtil.getMethodSignature(Host.class.getDeclaredField("valueOf"));
        assertEquals("valueOf", signature.first);
        assertArrayEquals(new Class<?>[] {Object.class}, signature.second);
        assertArrayEquals(new Class<?>[] {int.class, int.class},
                ReflectUtil.getMethodSignature(Host.class.getDeclaredField("max")).second);
    }
}
