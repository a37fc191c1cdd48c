package com.dalbelix.sp2p.widget.datepicker.bizs.themes;

/**
 * Colours (ARGB) of the date picker.
 */
public abstract class DPTheme {
    /** Background of the month grid. */
    public abstract int colorBG();

    /** Circle behind the selected day. */
    public abstract int colorBGCircle();

    public abstract int colorTitleBG();

    public abstract int colorTitle();

    /** Today's dot or background. */
    public abstract int colorToday();

    /** Day numbers and week names. */
    public abstract int colorG();

    /** Festival names. */
    public abstract int colorF();

    public abstract int colorWeekend();

    public abstract int colorHoliday();
}
