// Stands in for the app's back-end (not available): a small in-memory HTTP server answering
// app/services?OPT=..., app/upload and file paths, from the request forms the app's code sends.
// With sp2p.platform=CUNGUAN it also stands in for the custody platform (an outside service): see CUSTODY.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer {

    public interface Handler {
        JSONObject handle(Req r) throws Exception;
    }

    /**
     * The custody platform's operations and what its page says each will do. With sp2p.platform=CUNGUAN they
     * answer a page whose form (payment/confirm, one-time ticket) runs the operation's handler.
     */
    private static final Map<String, String> CUSTODY = new HashMap<>();

    static {
        String[] ops = {"114", "开通资金托管账户", "601", "实名认证并开通托管账户", "321", "投标", "334", "购买债权", "211", "充值",
                "214", "提现", "235", "还款", "603", "提前还款", "653", "部分提前还款", "661", "部分还款", "222", "绑定银行卡",
                "224", "解绑银行卡", "264", "设置交易密码", "637", "修改交易密码", "638", "重置交易密码", "636", "查询交易密码",
                "265", "签署协议", "634", "取消协议"};
        for (int i = 0; i < ops.length; i += 2) CUSTODY.put(ops[i], ops[i + 1]);
    }

    public final Store store;
    private final Map<String, Map<String, String>> tickets = new HashMap<>();
    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();

    public StubServer(int port) throws IOException {
        store = Store.seeded();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        AccountOps.register(this);
        SecurityOps.register(this);
        MoreOps.register(this);
        InvestOps.register(this);
        RewardOps.register(this);
        AssetOps.register(this);
        WealthOps.register(this);
    }

    public void on(String opt, Handler h) {
        handlers.put(opt, h);
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public static String sign(long id, String tag) {
        return EncryptUtil.addSign(id, tag);
    }

    /** A valid sign of the tag or a plain decimal id; -1 otherwise. */
    public static long resolve(String v, String tag) {
        if (v == null || v.isEmpty()) return -1;
        long id = EncryptUtil.decodeSign(v, tag);
        if (id >= 0) return id;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Answers one OPT call: a custody operation's page on CUNGUAN, otherwise its handler's answer (also used by tests). */
    public JSONObject call(Map<String, String> params) {
        String opt = params.get("OPT");
        boolean custody = "CUNGUAN".equals(System.getProperty("sp2p.platform", "FUYOU"));
        if (custody && CUSTODY.containsKey(opt)) {
            JSONObject out = new JSONObject(true).fluentPut("code", 1).fluentPut("msg", "请在资金存管平台完成操作");
            return out.fluentPut("html", platformPage(params));
        }
        JSONObject out = run(params);
        if (custody && "113".equals(opt) && out.getIntValue("code") == 1) {   // the user exists; its page opens the account
            Map<String, String> open = new HashMap<>();
            open.put("OPT", "114");
            open.put("userId", out.getString("userId"));
            out.put("html", platformPage(open));
        }
        return out;
    }

    /** The platform's page: what the operation will do, the inputs only the platform collects, a form with a ticket. */
    private String platformPage(Map<String, String> params) {
        String opt = params.get("OPT"), ticket = UUID.randomUUID().toString().replace("-", "");
        synchronized (store) {
            tickets.put(ticket, new HashMap<>(params));
        }
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>资金存管平台</h3><p>")
                .append(CUSTODY.get(opt));
        for (String k : new String[]{"amount", "realAmount", "investAmt"})
            if (params.get(k) != null) h.append("，").append(k.equals("investAmt") ? "出借 " : "金额 ").append(params.get(k));
        h.append("</p><form method=\"get\" action=\"").append(rootUrl()).append("payment/confirm\">")
                .append("<input type=\"hidden\" name=\"ticket\" value=\"").append(ticket).append("\">");
        for (String in : inputs(opt))
            h.append("<p>").append(in.equals("oldTradePwd") ? "原交易密码" : "交易密码")
                    .append(" <input type=\"password\" name=\"").append(in).append("\"></p>");
        return h.append("<input type=\"submit\" value=\"确认\"></form></body></html>").toString();
    }

    private static String[] inputs(String opt) {
        return opt.equals("637") ? new String[]{"oldTradePwd", "tradePwd"}
                : opt.equals("264") || opt.equals("638") ? new String[]{"tradePwd"} : new String[0];
    }

    /** The page's form: runs the ticket's operation, then sends the browser to payment/redirectapp with the outcome. */
    private void confirm(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> p;
        synchronized (store) {
            p = tickets.remove(q.get("ticket"));
        }
        String msg = p == null ? "请求已失效，请重新操作" : null;
        if (p != null) {
            for (String in : inputs(p.get("OPT"))) {
                if (q.get(in) == null || q.get(in).isEmpty()) msg = "请输入交易密码";
                p.put(in, q.get(in));
            }
            if (msg == null) {
                JSONObject out = run(p);
                if (out.getIntValue("code") != 1) msg = out.getString("msg");
            }
        }
        System.out.println("stub payment " + (p == null ? "?" : p.get("OPT")) + " -> " + (msg == null ? "1" : msg));
        ex.getResponseHeaders().set("Location", rootUrl() + "payment/redirectapp?"
                + (msg == null ? "result.code=1" : URLEncoder.encode(msg, StandardCharsets.UTF_8) + "&result.code=0"));
        reply(ex, 302, "text/plain", new byte[0]);
    }

    /** Runs one OPT call's handler against the store. */
    private JSONObject run(Map<String, String> params) {
        String opt = params.get("OPT");
        Handler h = handlers.get(opt);
        JSONObject out;
        synchronized (store) {
            try {
                if (h == null) throw new Fail("不支持的请求：OPT=" + opt);
                out = h.handle(new Req(this, params));
                if (out == null) out = new JSONObject();
                if (!out.containsKey("code")) out.put("code", 1);
                if (!out.containsKey("msg")) out.put("msg", "操作成功");
            } catch (Fail f) {
                out = new JSONObject();
                out.put("code", -1);
                out.put("msg", f.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                out = new JSONObject();
                out.put("code", -1);
                out.put("msg", "服务器错误：" + e);
            }
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("app/services")) {
                JSONObject out = call(q);
                System.out.println("stub OPT " + q.remove("OPT") + " " + q + " -> " + out.getInteger("code") + " " + out.getString("msg"));
                reply(ex, 200, "application/json;charset=UTF-8",
                        JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("payment/confirm")) {
                confirm(ex, q);
            } else if (path.equals("payment/redirectapp")) {
                reply(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + ("1".equals(q.get("result.code")) ? "操作成功" : "操作未完成") + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("app/upload")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                JSONObject out = new JSONObject();
                if (body.length == 0) {
                    out.put("code", -1);
                    out.put("msg", "上传内容为空");
                } else {
                    String name;
                    synchronized (store) {
                        name = "upload/" + store.next() + ".jpg";
                        store.files.put(name, body);
                    }
                    out.put("code", 1);
                    out.put("msg", "上传成功");
                    out.put("fileName", name);
                }
                reply(ex, 200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
            } else {
                byte[] f;
                synchronized (store) {
                    f = store.files.get(path);
                }
                String lower = path.toLowerCase();
                boolean img = lower.matches(".*\\.(jpg|jpeg|png|gif)$");
                if (f != null) reply(ex, 200, img ? "image/" + (lower.endsWith("png") ? "png" : "jpeg") : "application/octet-stream", f);
                else if (img && !path.startsWith("upload/")) reply(ex, 200, "image/png", placeholder(path));
                else if (lower.endsWith(".html") || lower.endsWith(".htm"))
                    reply(ex, 200, "text/html;charset=UTF-8", ("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                            + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
                else reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] placeholder(String path) throws IOException {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x40 + (path.hashCode() & 0x7f), 0x60 + ((path.hashCode() >> 8) & 0x7f), 0xa0).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(im, "png", b);
        return b.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("Stub server at " + s.rootUrl());
    }
}
