/*
 * Overrides DPTheme's colour methods with fixed ARGB constants, so the sign-in calendar's look
 * changes only here.
 */
package com.dalbelix.sp2p.manager;

import android.graphics.Color;

import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTheme;

/**
 * The sign-in calendar's colours.
 */
public class MyDPTheme extends DPTheme {
    @Override
    public int colorBG() {
        // Opaque white, the same value colorTitle returns for the title text.
        return Color.WHITE;
    }

    @Override
    public int colorBGCircle() {
        return 0x44E8473A;
    }

    @Override
    public int colorTitleBG() {
        return 0xFFE8473A;
    }

    @Override
    public int colorTitle() {
        return Color.WHITE;
    }

    @Override
    public int colorToday() {
        return 0x88FF8A00;
    }

    @Override
    public int colorG() {
        return 0xFF333333;
    }

    @Override
    public int colorF() {
        return 0xFF999999;
    }

    /**
     * Returns the same value as colorTitleBG, so weekend days share the title bar colour.
     */
    @Override
    public int colorWeekend() {
        return 0xFFE8473A;
    }

    @Override
    public int colorHoliday() {
        return 0xFFFF8A00;
    }
}
