/*
 * Wraps fastjson so that callers get null, not an exception, for text that does not parse into the
 * given class.
 */
package com.dalbelix.sp2p.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** fastjson parsing; null when the text cannot be parsed. */
public class FastJsonUtils {

    public static <T> T getBean(String json, Class<T> cls) {
        try {
            // Any exception, a mismatch between the text and cls included, becomes null, so
            // callers must check for it.
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getBeans(String json, Class<T> cls) {
        try {
            return JSON.parseArray(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
