/*
 * Throws IllegalStateException whose message is the given text followed by the tag.
 */
package android.frameworks.stats;

public final class AnnotationValueErrors {
    public static void fail(String message, int tag) {
        throw new IllegalStateException(message + tag);
    }
}
