package com.dalbelix.sp2p.widget.datepicker.bizs.calendars;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The days ("yyyy-M-d") whose cells get the decor background.
 */
public class DPCManager {
    private static final DPCManager INSTANCE = new DPCManager();
    private final Set<String> decorBG = new HashSet<String>();

    public static DPCManager getInstance() {
        return INSTANCE;
    }

    /** Forgets the days set before. */
    public void initCache() {
        decorBG.clear();
    }

    public void setDecorBG(List<String> dates) {
        decorBG.addAll(dates);
    }

    public boolean isDecorBG(String date) {
        return decorBG.contains(date);
    }
}
