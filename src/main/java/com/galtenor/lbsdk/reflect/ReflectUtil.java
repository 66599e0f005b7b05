package com.galtenor.lbsdk.reflect;

import android.util.Pair;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ReflectUtil {
    private ReflectUtil() {
    }

    /**
     * Loads className and fills every static field of host annotated with {@link MethodLookup} or
     * {@link FieldLookup} with an accessor onto it. Called from static initialisers, so it never
     * throws: a class that cannot be loaded gives null and leaves the fields unset.
     */
    public static Class<?> loadClass(Class<?> host, String className) {
        Class<?> target;
        try {
            // true initialises the class, so the target's static initialiser runs here, under
            // host's class loader.
            target = Class.forName(className, true, host.getClassLoader());
        } catch (Throwable e) {
            return null;
        }
        for (Field field : host.getDeclaredFields()) {
            // Accessors are set with a null receiver, so only static fields can hold them.
            if (!Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Each field is set on its own, so one failing set does not stop the rest.
            try {
                Object accessor = null;
                // MethodLookup wins when a field carries both annotations; a field with neither is
                // left untouched.
                if (field.isAnnotationPresent(MethodLookup.class)) {
                    accessor = new MethodAccessor<Object>(target, field);
                } else if (field.isAnnotationPresent(FieldLookup.class)) {
                    accessor = new FieldAccessor<Object>(target, field);
                }
                if (accessor != null) {
                    field.setAccessible(true);
                    field.set(null, accessor);
                }
            } catch (Throwable ignored) {
            }
        }
        return target;
    }

    /**
     * The method name and parameter classes that the field's {@link MethodLookup} names; primitive
     * type names map to their primitive classes.
     */
    public static Pair<String, Class<?>[]> getMethodSignature(Field field) throws ClassNotFoundException {
        MethodLookup lookup = field.getAnnotation(MethodLookup.class);
        String[] names = lookup.value();
        Class<?>[] types = new Class<?>[names.length];
        for (int i = 0; i < names.length; i++) {
            // A parameter class that cannot be loaded throws, and MethodAccessor then holds a null
            // method.
            types[i] = forName(names[i]);
        }
        return new Pair<String, Class<?>[]>(lookup.name(), types);
    }

    private static Class<?> forName(String name) throws ClassNotFoundException {
        switch (name) {
            case "boolean": return boolean.class;
            case "byte": return byte.class;
            case "char": return char.class;
            case "short": return short.class;
            case "int": return int.class;
            case "long": return long.class;
            case "float": return float.class;
            case "double": return double.class;
            // Class.forName here uses ReflectUtil's own loader, not host's, and array types need
            // the "[I" form.
            default: return Class.forName(name);
        }
    }
}
