package app.text;

/**
 * The string builder steps of a query's text.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder appendAll(StringBuilder builder, String text, char separator, String next) {
        return builder.append(text).append(separator).append(next);
    }
}
