package com.dalbelix.sp2p.utils;

import java.util.zip.CRC32;

/**
 * Signs ids for the protocol: "&lt;id base 36&gt;.&lt;8 hex check of tag and id&gt;", e.g. addSign(7, "user").
 * Only [0-9a-z.-] occur, so a sign survives a query string. decodeSign returns -1 for anything invalid.
 */
public class EncryptUtil {

    public static String addSign(long id, String tag) {
        String payload = Long.toString(id, 36);
        return payload + "." + check(payload, tag);
    }

    public static long decodeSign(String sign, String tag) {
        if (sign == null) return -1;
        int dot = sign.lastIndexOf('.');
        if (dot <= 0) return -1;
        String payload = sign.substring(0, dot);
        if (!check(payload, tag).equals(sign.substring(dot + 1))) return -1;
        try {
            return Long.parseLong(payload, 36);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String check(String payload, String tag) {
        CRC32 crc = new CRC32();
        crc.update((tag + "|" + payload).getBytes());
        return String.format("%08x", crc.getValue());
    }
}
