package app.clean;

public class ReflectUtil {
    /**
     * Calls a static method by name; null when it cannot be called.
     */
    public static Object invokeStatic(String className, String method, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }
}
