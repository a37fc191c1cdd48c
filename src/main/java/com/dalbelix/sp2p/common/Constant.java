package com.dalbelix.sp2p.common;

public class Constant {
    /** Cache key of the user's avatar image. */
    public static final String HEAD_URL = "head_url";
}
