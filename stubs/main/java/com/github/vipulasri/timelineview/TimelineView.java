// Stand-in for the timelineview library: the row type helper, the one member that the app calls.
package com.github.vipulasri.timelineview;

public class TimelineView {

    public static final int NORMAL = 0;
    public static final int START = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;

    /**
     * Row type by place in the list, e.g. position 0 of 5 is START and position 4 of 5 is END.
     */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1)
            return ONLY_ONE;
        else if (position == 0)
            return START;
        else if (position == totalSize - 1)
            return END;
        return NORMAL;
    }
}
