package com.bratevia.golorunner.gamescenes;

/** Loads the platform bridge class (GameApplication) by name. */
public final class ClassLoaderUtil {
    private ClassLoaderUtil() {
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
