package androidx.recyclerview;

public final class R {
    public static final class attr {
        /**
         * Compile-time constant, so its value is inlined into the code that uses it.
         */
        public static final int recyclerViewStyle = 2130969760;
    }

    public static final class styleable {
        /**
         * Each RecyclerView_* constant below is an index into this array, not a resource id.
         */
        public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969342, 2130969393, 2130969767, 2130969847, 2130969868};
        /**
         * For example, RecyclerView_spanCount is 11, the twelfth entry. Reordering the array means
         * renumbering every index.
         */
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_isScrollToTopEnabled = 8;
        public static final int RecyclerView_layoutManager = 9;
        public static final int RecyclerView_reverseLayout = 10;
        public static final int RecyclerView_spanCount = 11;
        public static final int RecyclerView_stackFromEnd = 12;
    }
}
