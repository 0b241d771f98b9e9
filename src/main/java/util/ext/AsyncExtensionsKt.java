package util.ext;

/**
 * Names of objects for debug text, as the task queue prints its tasks.
 */
public final class AsyncExtensionsKt {
    private AsyncExtensionsKt() {
    }

    public static String classSimpleName(Object any) {
        return any.getClass().getSimpleName();
    }

    public static String hexAddress(Object any) {
        return Integer.toHexString(System.identityHashCode(any));
    }
}
