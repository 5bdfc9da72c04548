package androidx.fragment;

public final class R {
    /*
     * Holds fixed integer ID constants, named as view tags, in static final fields.
     */
    public static final class id {
        public static final int fragment_container_view_tag = 2131362083;

        public static final int special_effects_controller_view_tag = 2131362339;

        public static final int visible_removing_fragment_view_tag = 2131362489;
    }
}
