package androidx.lifecycle.runtime;

public final class R {
    public static final class id {
        /**
         * Compile-time constant, so its value is inlined where it is used.
         */
        public static final int view_tree_lifecycle_owner = 2131362663;
    }
}
