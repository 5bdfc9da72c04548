package androidx.recyclerview;

public abstract class R$attr {
    /**
     * Compile-time constant, so its value is inlined into the code that uses it.
     */
    public static final int recyclerViewStyle = 2130969760;
}
