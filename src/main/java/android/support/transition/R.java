package android.support.transition;

public final class R {

    public static final class id {

        public static final int transition_current_scene = 2131624053;

        public static final int transition_scene_layoutid_cache = 2131624054;

        public static final int ghost_view = 2131624055;

        public static final int parent_matrix = 2131624056;

        public static final int save_image_matrix = 2131624057;

        public static final int save_non_transition_alpha = 2131624058;

        public static final int save_scale_type = 2131624059;

        public static final int transition_layout_save = 2131624060;

        public static final int transition_position = 2131624061;

        public static final int transition_transform = 2131624062;

    }
}
