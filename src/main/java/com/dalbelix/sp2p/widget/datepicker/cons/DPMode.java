package com.dalbelix.sp2p.widget.datepicker.cons;

/**
 * What a tap on a day does: SINGLE selects that day, NONE nothing.
 */
public enum DPMode {
    SINGLE, NONE
}
