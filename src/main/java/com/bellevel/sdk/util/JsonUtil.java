/*
 * Builds a new object from a JSON string by matching each declared field's name to a key and
 * converting the value by the field's type.
 */
package com.bellevel.sdk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

public class JsonUtil {
    /** An instance of cls whose fields take the JSON values of the same names; a field without a key keeps its default. */
    public static Object parseJSonObjectNotShortName(Class<?> cls, String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // newInstance needs an accessible no-argument constructor; otherwise the exception reaches
        // the caller.
        Object result = cls.newInstance();
        for (Field field : cls.getDeclaredFields()) {
            // getDeclaredFields lists only this class's own fields, so inherited fields are never
            // filled; static fields are skipped.
            if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Class<?> type = field.getType();
            String name = field.getName();
            if (type == int.class) {
                field.setInt(result, object.getInt(name));
            } else if (type == long.class) {
                field.setLong(result, object.getLong(name));
            } else if (type == double.class) {
                field.setDouble(result, object.getDouble(name));
            } else if (type == boolean.class) {
                field.setBoolean(result, object.getBoolean(name));
            } else {
                // Every other field type is given the value's string form, which fits only String
                // fields; a JSON null becomes Java null.
                field.set(result, object.isNull(name) ? null : object.getString(name));
            }
        }
        return result;
    }
}
