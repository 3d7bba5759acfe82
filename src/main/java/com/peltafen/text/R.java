package com.peltafen.text;

public final class R {
    public static final class id {
        public static final int ambilwarna_alphaCheckered = 2131361850;
        public static final int ambilwarna_alphaCursor = 2131361853;
        public static final int ambilwarna_cursor = 2131361852;
        public static final int ambilwarna_dialogView = 2131361846;
        public static final int ambilwarna_newColor = 2131361857;
        public static final int ambilwarna_oldColor = 2131361856;
        public static final int ambilwarna_overlay = 2131361851;
        public static final int ambilwarna_pref_widget_box = 2131361858;
        public static final int ambilwarna_state = 2131361855;
        public static final int ambilwarna_target = 2131361854;
        public static final int ambilwarna_viewContainer = 2131361847;
        public static final int ambilwarna_viewHue = 2131361849;
        public static final int ambilwarna_viewSatBri = 2131361848;
        public static final int edittext_textart = 2131361838;
        public static final int imageview_done_textart = 2131361836;
        public static final int imageview_textcolor = 2131361840;
        public static final int listview_fonts = 2131361841;
        public static final int seekbar_textsize_textart = 2131361839;
        public static final int textview_preview_textart = 2131361837;
    }
    public static final class layout {
        public static final int activity_text_edit = 2130903048;
        public static final int ambilwarna_dialog = 2130903051;
        public static final int ambilwarna_pref_widget = 2130903052;
    }
}
