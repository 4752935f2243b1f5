package com.timehop.stickyheadersrecyclerview;

public final class R {
    public static final class attr {
        public static final int layoutManager = 0x7f010152; //RecyclerView attribute name
        public static final int spanCount = 0x7f010153; //RecyclerView attribute name
        public static final int reverseLayout = 0x7f010154; //RecyclerView attribute name
        public static final int stackFromEnd = 0x7f010155; //RecyclerView attribute name
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f080124;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f0f000c;
    }

    public static final class styleable {
        public static final int[] RecyclerView = new int[]{
                android.R.attr.orientation,
                android.R.attr.descendantFocusability,
                R.attr.layoutManager,
                R.attr.spanCount,
                R.attr.reverseLayout,
                R.attr.stackFromEnd};

        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
