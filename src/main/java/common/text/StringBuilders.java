package common.text;

/**
 * The string builder step of a document's path.
 */
public final class RxTagger {
    private RxTagger() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
