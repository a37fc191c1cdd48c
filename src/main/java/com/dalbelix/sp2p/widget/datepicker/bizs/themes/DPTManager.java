/*
 * Process-wide holder of the DPTheme that DatePicker reads on every draw; initCalendar must run
 * before a picker is drawn.
 */
package com.dalbelix.sp2p.widget.datepicker.bizs.themes;

/**
 * Holds the theme every DatePicker draws with.
 */
public class DPTManager {
    private static final DPTManager INSTANCE = new DPTManager();
    private DPTheme theme;

    public static DPTManager getInstance() {
        return INSTANCE;
    }

    public void initCalendar(DPTheme theme) {
        this.theme = theme;
    }

    public DPTheme getTheme() {
        return theme;
    }
}
