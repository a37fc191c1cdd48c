package com.dalbelix.sp2p;

import static org.junit.Assert.assertEquals;

import com.dalbelix.sp2p.utils.NetWorkUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class SrvProbeTest extends ServerTestBase {
    @Test
    public void probe() {
        final AtomicReference<JSONObject> got = new AtomicReference<>();
        Map<String, String> p = new HashMap<>();
        p.put("OPT", "101");
        p.put("loginType", "0");
        p.put("name", login().mobile);
        p.put("pwd", "wrong");
        NetWorkUtil.volleyHttpGetFailResponse(BaseApplication.getInstance(), p, got::set, null);
        waitUntil(() -> got.get() != null);
        assertEquals(-1, got.get().optInt("code"));
        assertEquals("密码错误", got.get().optString("msg"));
        got.set(null);
        p.put("pwd", "pwdToken");
        NetWorkUtil.volleyHttpGet(BaseApplication.getInstance(), p, got::set);
        waitUntil(() -> got.get() != null);
        assertEquals(1, got.get().optInt("code"));
        System.out.println("PROBE " + got.get());
    }

    @Test
    public void probe2() {
        final AtomicReference<JSONObject> got = new AtomicReference<>();
        Map<String, String> p = new HashMap<>();
        p.put("OPT", "115");
        NetWorkUtil.volleyHttpGet(BaseApplication.getInstance(), p, got::set);
        waitUntil(() -> got.get() != null);
        System.out.println("PROBE2 " + got.get());
    }
}
