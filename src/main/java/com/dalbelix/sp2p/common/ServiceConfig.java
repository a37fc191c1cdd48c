package com.dalbelix.sp2p.common;

/**
 * Server and platform settings, from System properties: sp2p.rootUrl (default http://127.0.0.1:8765/),
 * sp2p.platform (a PayPlatform name, default FUYOU), sp2p.trusteeship (default true), sp2p.debug (default false).
 */
public class ServiceConfig {

    public enum PayPlatform {
        FUYOU, CUNGUAN
    }

    public static PayPlatform platform = PayPlatform.valueOf(System.getProperty("sp2p.platform", "FUYOU"));

    public static String getRootUrl() {
        return System.getProperty("sp2p.rootUrl", "http://127.0.0.1:8765/");
    }

    public static boolean isDebugMode() {
        return Boolean.parseBoolean(System.getProperty("sp2p.debug", "false"));
    }

    public static boolean isTrusteeshipEnable() {
        return Boolean.parseBoolean(System.getProperty("sp2p.trusteeship", "true"));
    }
}
