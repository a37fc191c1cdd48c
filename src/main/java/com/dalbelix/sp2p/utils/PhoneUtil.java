/*
 * Finds an IPv4 address by walking every network interface and its addresses in enumeration order.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class PhoneUtil {

    /** The device's first non-loopback IPv4 address, "" when it has none. */
    public static String getIPAddress(Context context) {
        try {
            // The first non-loopback IPv4 match wins, so with several interfaces up the result
            // depends on their order. Any exception is logged through L and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) return addr.getHostAddress();
                }
            }
        } catch (Exception e) {
            L.e("PhoneUtil", e.toString());
        }
        return "";
    }
}
