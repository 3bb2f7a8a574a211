package net.tortanor.animatedmotd.server;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers for the server internals the plugin hooks into
 */
public class ReflectionUtil {

    public static int state;

    /**
     * Finds a field by its type
     * @param owner class holding the field
     * @param declared whether the fields declared by the class (any access) are searched, else its public ones
     * @param index how many earlier fields of that type are passed over
     * @param type type of the field
     * @return the accessible field, null when there is none
     */
    public static Field findField(Class<?> owner, boolean declared, int index, Class<?> type) {
        for (Field field : declared ? owner.getDeclaredFields() : owner.getFields()) {
            if (field.getType() == type && index-- == 0) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * Finds a field by its name
     * @param name name of the field
     * @param owner class holding the field
     * @param declared whether the fields declared by the class (any access) are searched, else its public ones
     * @param accessible whether the field is made accessible
     * @return the field, null when there is none
     */
    public static Field findField(String name, Class<?> owner, boolean declared, boolean accessible) {
        try {
            Field field = declared ? owner.getDeclaredField(name) : owner.getField(name);
            field.setAccessible(accessible);
            return field;
        } catch (NoSuchFieldException | SecurityException e) {
            return null;
        }
    }

    /**
     * Reads a field
     * @return the value, null when there is no field or it can't be read
     */
    public static <T> T getFieldValue(Object target, Field field, Class<T> type) {
        if (field == null) {
            return null;
        }
        try {
            field.setAccessible(true);
            return type.cast(field.get(target));
        } catch (IllegalAccessException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Reads a field of the target's class by its name
     * @return the value, null when there is no such field or it can't be read
     */
    public static <T> T getFieldValue(Object target, String name, Class<T> type) {
        return readDeclaredField(target, name, type, target.getClass());
    }

    /**
     * Reads a field declared by the owner class (the target's class or one of its superclasses)
     * @return the value, null when there is no such field or it can't be read
     */
    public static <T> T readDeclaredField(Object target, String name, Class<T> type, Class<?> owner) {
        return getFieldValue(target, findField(name, owner, true, true), type);
    }

    /**
     * Sets a static field declared by the owner class
     */
    public static void setStaticField(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(name, e);
        }
    }

    /**
     * Finds a constructor by its parameter types
     * @return the constructor, null when there is none
     */
    public static <T> Constructor<T> findConstructor(Class<T> owner, boolean accessible, Class<?>... parameterTypes) {
        try {
            Constructor<T> constructor = owner.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(accessible);
            return constructor;
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    public static <T> T newInstance(Constructor<T> constructor, Object... arguments) {
        try {
            return constructor.newInstance(arguments);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Invokes a method of the target by its name and the number of arguments
     * @param fallback returned when there is no such method or it fails
     * @return what the method returned
     */
    public static Object invokeMethod(Object target, String name, Object fallback, Object... arguments) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, arguments);
                    } catch (ReflectiveOperationException | IllegalArgumentException e) {
                        return fallback;
                    }
                }
            }
        }
        return fallback;
    }
}
