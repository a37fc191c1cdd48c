// Part of the stand-in back-end (see StubServer): one OPT request's parameters and lookups.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Req {
    public final StubServer server;
    public final Store st;
    public final Map<String, String> p;

    Req(StubServer server, Map<String, String> p) {
        this.server = server;
        this.st = server.store;
        this.p = p;
    }

    /** The parameter, or null when absent or empty. */
    public String get(String k) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
    }

    public String get(String k, String def) {
        String v = get(k);
        return v == null ? def : v;
    }

    public String need(String k) {
        String v = get(k);
        if (v == null) throw new Fail("缺少参数：" + k);
        return v;
    }

    public double num(String k) {
        try {
            return Double.parseDouble(need(k));
        } catch (NumberFormatException e) {
            throw new Fail("参数格式不正确：" + k);
        }
    }

    public int intOr(String k, int def) {
        try {
            String v = get(k);
            return v == null ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail("参数格式不正确：" + k);
        }
    }

    /** Id from a sign of the tag or a plain decimal. */
    public long id(String k, String tag) {
        long id = StubServer.resolve(need(k), tag);
        if (id < 0) throw new Fail("参数无效：" + k);
        return id;
    }

    /** The user named by userId, or null when not logged in / unknown. */
    public Store.User userOrNull() {
        long id = StubServer.resolve(get("userId"), "user");
        return id < 0 ? null : st.user(id);
    }

    public Store.User user() {
        Store.User u = userOrNull();
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    /** The page currPage (1-based) of pageSize (default 10) items. */
    public <T> List<T> page(List<T> all) {
        int size = Math.max(1, intOr("pageSize", 10)), cur = Math.max(1, intOr("currPage", 1));
        int from = (cur - 1) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** A success reply {code:1, msg}; the server fills a default msg when none is given. */
    public JSONObject ok(String msg) {
        JSONObject o = ok();
        o.put("msg", msg);
        return o;
    }

    public JSONObject ok() {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        return o;
    }
}
