package com.dalbelix.sp2p.manager;

/** Holds the tab titles of a view pager screen. */
public class ViewPagerFragmentManager {

    private String[] CONTENT;

    public void setCONTENT(String[] CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String[] getCONTENT() {
        return CONTENT;
    }
}
