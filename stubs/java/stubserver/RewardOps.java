// Part of the stand-in back-end (see StubServer): red packets, coupons, CPS / wealth-circle rebates, sign-in, points mall.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handlers registered by opt code read and change the store's reward lists and user fields. Red
 * packets and coupons whose endTime has passed are marked expired while they are being listed.
 * Rebates move through a three-slot ledger on each user. Claiming a Cps record's receivable adds
 * it to slot 0; a later call moves slot 0 to slot 1; exchanging moves slot 1 into the balance
 * through Store.fund and adds it to slot 2. The CPS and wealth-circle variants share this code
 * through the loop over w. Both records and onInvest call sync first, so each invitee has one
 * record of each kind before anything is read or accrued. onInvest then adds amount ×
 * rebate_invest / 1000 to those records; wealth records accrue only once the inviter's own
 * invested total reaches initial_amount. Sign-in is allowed once per yyyyMMdd day. Each
 * points-mall exchange deducts points and one unit of stock, then sends a message, a coupon or a
 * red packet depending on the goods' type and rate.
 */
public class RewardOps {

    static void register(StubServer s) {
        s.on("604", r -> {
            Store.User u = r.user();
            int status = r.intOr("status", 2);
            List<JSONObject> out = new ArrayList<>();
            for (Store.RedPacket p : r.st.redPackets) {
                if (p.userId != u.id) continue;
                if (p.statu == 2 && p.endTime > 0 && p.endTime < Store.now()) p.statu = -1;
                if (p.statu != status) continue;
                out.add(InvestOps.red(p));
            }
            return r.ok().fluentPut("records", r.page(out));
        });
        s.on("605", r -> {
            Store.User u = r.user();
            String status = r.get("status", "0");
            List<JSONObject> out = new ArrayList<>();
            for (Store.Coupon c : r.st.coupons) {
                if (c.userId != u.id) continue;
                if (c.status.equals("0") && c.endTime > 0 && c.endTime < Store.now()) c.status = "3";
                if (!c.status.equals(status)) continue;
                out.add(InvestOps.rate(c));
            }
            return r.ok().fluentPut("records", r.page(out));
        });
        for (boolean w : new boolean[]{false, true}) {
            s.on(w ? "607" : "606", r -> records(r, w));
            s.on(w ? "617" : "610", r -> {
                Store.User u = r.user();
                Store.Cps c = Store.get(r.st.cps, r.id(w ? "wcSign" : "cpsSign", "cps"));
                if (c == null || c.inviterId != u.id || c.wealth != w) throw new Fail("返佣记录不存在");
                if (c.receivable <= 0) throw new Fail("暂无可领取的返佣");
                ledger(u, w)[0] = Store.round(ledger(u, w)[0] + c.receivable);
                c.receivable = 0;
                c.isUse = 1;
                return r.ok("领取成功");
            });
            s.on(w ? "623" : "620", r -> {
                double[] l = ledger(r.user(), w);
                if (l[0] <= 0) throw new Fail("您尚未有可领取的佣金");
                double a = l[0];
                l[1] = Store.round(l[1] + a);
                l[0] = 0;
                return r.ok(String.format("成功领取佣金%.2f元，可兑换至账户余额", a));
            });
            s.on(w ? "619" : "618", r -> {
                Store.User u = r.user();
                double[] l = ledger(u, w);
                if (l[1] <= 0) throw new Fail("您尚未有可兑换的佣金");
                double a = l[1];
                r.st.fund(u, "rebate", a, 0, w ? "财富圈佣金兑换" : "CPS佣金兑换");
                l[2] = Store.round(l[2] + a);
                l[1] = 0;
                return r.ok(String.format("成功兑换%.2f元至账户余额", a));
            });
        }
        s.on("615", r -> {
            Store.User u = r.user();
            return r.ok().fluentPutAll(rule(r.st, false))
                    .fluentPut("url", r.server.rootUrl() + "register.html?invitationCode=" + u.mobile)
                    .fluentPut("mobile", u.mobile).fluentPut("mobileSign", StubServer.sign(u.id, "user"));
        });
        s.on("616", r -> {
            Store.User u = r.user();
            JSONObject rule = rule(r.st, true);
            return r.ok().fluentPutAll(rule)
                    .fluentPut("more_invested", Math.max(0, rule.getDoubleValue("initial_amount") - invested(r.st, u.id)));
        });
        s.on("512", r -> {
            Store.User u = r.user();
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
            String today = day.format(new Date());
            boolean signed = false;
            for (long t : u.signIns) signed |= day.format(new Date(t)).equals(today);
            JSONObject o = r.ok();
            if (signed) {
                o.put("code", -1);
                o.put("msg", "今日已签到");
            } else {
                long score = r.st.content.getJSONObject("signInRule").getLongValue("score");
                u.signIns.add(Store.now());
                u.points += score;
                o.put("msg", "签到成功，获得" + score + "积分");
            }
            JSONArray list = new JSONArray();
            for (long t : u.signIns) list.add(new JSONObject().fluentPut("time", Store.t(t)));
            return o.fluentPut("score", u.points).fluentPut("signIn", list);
        });
        s.on("530", r -> {
            JSONArray virtual = new JSONArray(), entity = new JSONArray();
            for (Store.Goods g : r.st.goods) {
                JSONObject o = new JSONObject(true).fluentPut("appSign", "" + g.id).fluentPut("name", g.name)
                        .fluentPut("spend_scroe", g.points).fluentPut("image_url", g.image);
                (g.type == 1 ? entity : virtual).add(o);
            }
            Store.User u = r.userOrNull();
            return r.ok().fluentPut("virtualGoods", virtual).fluentPut("entityGoods", entity)
                    .fluentPut("score", u == null ? 0 : u.points);
        });
        s.on("531", r -> {
            Store.Goods g = goods(r);
            Store.User u = r.userOrNull();
            return r.ok().fluentPut("name", g.name).fluentPut("image_url", g.image).fluentPut("spend_scroe", g.points)
                    .fluentPut("description", g.description).fluentPut("stock", g.stock)
                    .fluentPut("score", u == null ? 0 : u.points);
        });
        s.on("532", r -> {
            Store.User u = r.user();
            Store.Goods g = goods(r);
            if (g.stock <= 0) throw new Fail("该商品已兑完");
            if (u.points < g.points) throw new Fail("积分不足，当前积分" + u.points + "分");
            u.points -= g.points;
            g.stock--;
            long now = Store.now();
            String what;
            if (g.type == 1) {
                WealthOps.message(r.st, u.id, "积分兑换", "您已用" + g.points + "积分兑换" + g.name + "，我们将尽快为您发货。");
                what = "，我们将尽快为您发货";
            } else if (g.rate) {
                Store.Coupon c = new Store.Coupon();
                c.id = r.st.next();
                c.userId = u.id;
                c.time = now;
                c.endTime = now + 30 * Store.DAY;
                c.source = "积分兑换";
                c.rate = g.amount;
                c.useRule = g.useRule;
                r.st.coupons.add(c);
                what = "，加息券已发放至您的账户";
            } else {
                Store.RedPacket p = new Store.RedPacket();
                p.id = r.st.next();
                p.userId = u.id;
                p.time = now;
                p.endTime = now + 30 * Store.DAY;
                p.name = g.name;
                p.source = "积分兑换";
                p.amount = g.amount;
                p.useRule = g.useRule;
                r.st.redPackets.add(p);
                what = "，红包已发放至您的账户";
            }
            return r.ok("兑换成功" + what).fluentPut("score", u.points);
        });
    }

    /** Accrues the invitee's inviter rebates for an investment (called by the invest request). */
    public static void onInvest(Store st, Store.Invest in) {
        Store.User invitee = st.user(in.userId);
        if (invitee == null || invitee.inviterId == 0) return;
        sync(st, invitee.inviterId);
        for (Store.Cps c : st.cps) {
            if (c.userId != invitee.id || c.inviterId != invitee.inviterId) continue;
            c.totalInvest = Store.round(c.totalInvest + in.amount);
            JSONObject rule = rule(st, c.wealth);
            if (c.wealth && invested(st, c.inviterId) < rule.getDoubleValue("initial_amount")) continue;
            double a = Store.round(in.amount * rule.getDoubleValue("rebate_invest") / 1000);
            c.rebate = Store.round(c.rebate + a);
            c.receivable = Store.round(c.receivable + a);
        }
    }

    private static JSONObject records(Req r, boolean w) {
        Store.User u = r.user();
        sync(r.st, u.id);
        List<JSONObject> rows = new ArrayList<>();
        double total = 0, pending = 0;
        for (Store.Cps c : r.st.cps) {
            if (c.inviterId != u.id || c.wealth != w) continue;
            total += c.rebate;
            pending += c.receivable;
            Store.User v = r.st.user(c.userId);
            String name = v.mobile.length() > 7 ? v.mobile.substring(0, 3) + "****" + v.mobile.substring(7) : v.mobile;
            double earnings = 0;
            for (Store.InvestBill b : r.st.investBills) if (b.userId == v.id) earnings += b.interest + b.addInterest;
            JSONObject o = new JSONObject(true);
            o.put("sign", "" + c.id);
            o.put("reality_name", v.realityName.isEmpty() ? name : v.realityName);
            o.put("userName", name);
            o.put("user_name", name);
            o.put("wc_code", "" + v.id);
            o.put("total_rebate", c.rebate);
            o.put("recivable_rebate", c.receivable);
            o.put("total_invest", c.totalInvest);
            o.put("total_earnings", Store.round(earnings));
            o.put("is_use", c.isUse);
            o.put("time", Store.t(c.time));
            rows.add(0, o);
        }
        double[] l = ledger(u, w);
        return r.ok().fluentPut("records", r.page(rows)).fluentPut("totalRebate", Store.round(total))
                .fluentPut("auditingRebate", Store.round(pending)).fluentPut("availableRebate", l[0])
                .fluentPut("convertibleAmount", l[1]).fluentPut("receivedRebate", l[2]);
    }

    /** One CPS and one wealth-circle record per invitee of the inviter; a new CPS record earns the registration rebate. */
    private static void sync(Store st, long inviterId) {
        for (Store.User v : st.users) {
            if (v.inviterId != inviterId) continue;
            for (boolean w : new boolean[]{false, true}) {
                boolean has = false;
                for (Store.Cps c : st.cps) has |= c.inviterId == inviterId && c.userId == v.id && c.wealth == w;
                if (has) continue;
                Store.Cps c = new Store.Cps();
                c.id = st.next();
                c.inviterId = inviterId;
                c.userId = v.id;
                c.time = v.regTime;
                c.wealth = w;
                if (!w) c.rebate = c.receivable = rule(st, false).getDoubleValue("rebate_reg");
                st.cps.add(c);
            }
        }
    }

    private static JSONObject rule(Store st, boolean wealth) {
        return st.content.getJSONObject(wealth ? "wealthRule" : "cpsRule");
    }

    private static double[] ledger(Store.User u, boolean wealth) {
        return wealth ? u.wcLedger : u.cpsLedger;
    }

    private static double invested(Store st, long userId) {
        double a = 0;
        for (Store.Invest i : st.invests) if (i.userId == userId) a += i.amount;
        return a;
    }

    private static Store.Goods goods(Req r) {
        Store.Goods g = Store.get(r.st.goods, r.id("goodsId", "goods"));
        String type = r.get("type");
        if (g == null || type != null && !type.equals("" + g.type)) throw new Fail("商品不存在");
        return g;
    }
}
