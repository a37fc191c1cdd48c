// Part of the stand-in back-end (see StubServer): home, bid lists and details, investing, debt transfers, experience bid.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class InvestOps {

    static void register(StubServer s) {
        seed(s.store);
        s.on("301", r -> {                                            // home: experience bid + open bids
            JSONObject o = r.ok();
            JSONArray bids = new JSONArray();
            for (Store.Bid b : bids(r.st)) {
                if (b.exp && !o.containsKey("expBid")) o.put("expBid", exp(b));
                else if (!b.exp && b.open()) bids.add(b.info());
            }
            return o.fluentPut("records", bids);
        });
        s.on("302", r -> {                                            // bid list
            List<JSONObject> l = new ArrayList<>();
            for (Store.Bid b : bids(r.st)) if (!b.exp) l.add(b.info());
            return r.ok().fluentPut("records", r.page(l));
        });
        s.on("303", r -> records(r, bid(r, "bidId").id));             // investments of a bid
        s.on("304", r -> r.ok().fluentPut("records", "1".equals(r.get("isTransfer"))
                ? investPlan(r.st, r.id("signId", "invest")) : bidPlan(r.st, bid(r, "signId"))));
        s.on("305", r -> {                                            // experience bid description
            Store.Bid b = expBid(r);
            return r.ok().fluentPut("title", b.title).fluentPut("description", String.format("年化收益%s%%，期限%d天，起投%d元，%s。\n%s",
                    b.apr, b.period, (long) b.minInvestAmount, b.repaymentType, r.st.content.getString("expBidRule")));
        });
        s.on("306", r -> records(r, expBid(r).id));
        s.on("312", r -> {
            Store.Bid b = bid(r, "bidIdSign");
            Store.User u = r.userOrNull();
            JSONArray reds = new JSONArray(), rates = new JSONArray();
            if (u != null) {
                for (Store.RedPacket p : r.st.redPackets)
                    if (p.userId == u.id && usable(p, b)) reds.add(red(p));
                for (Store.Coupon c : r.st.coupons)
                    if (c.userId == u.id && usable(c, b)) rates.add(rate(c));
            }
            return r.ok().fluentPut("bidInfo", b.info()).fluentPut("redPacketList", reds).fluentPut("rateList", rates);
        });
        s.on("321", InvestOps::invest);
        s.on("322", r -> {
            Store.Bid b = bid(r, "bidIdSign");
            if (b.details == null) throw new Fail("暂无借款详情");
            return r.ok().fluentPutAll(b.details);
        });
        s.on("331", r -> {
            List<Store.Transfer> l = new ArrayList<>(r.st.transfers);
            l.sort(Comparator.comparingLong((Store.Transfer t) -> t.time).reversed());
            JSONArray a = new JSONArray();
            for (Store.Transfer t : r.page(l)) a.add(transfer(r.st, t));
            return r.ok().fluentPut("records", a);
        });
        s.on("332", r -> r.ok().fluentPutAll(transfer(r.st, transfer(r))));
        s.on("334", InvestOps::buyTransfer);
        s.on("341", r -> r.ok().fluentPutAll(exp(expBid(r))));
        s.on("344", r -> {
            Store.User u = r.user();
            Store.Bid b = expBid(r);
            double amt = r.num("investAmt");
            if (!b.open()) throw new Fail("体验标已结束");
            for (Store.Invest i : r.st.invests)
                if (i.userId == u.id && i.bidId == b.id) throw new Fail("您已使用过体验金");
            if (amt < b.minInvestAmount) throw new Fail("投资金额不能低于" + (long) b.minInvestAmount + "元");
            if (amt > r.st.content.getDoubleValue("expMoney")) throw new Fail("体验金不足");
            Store.Invest i = newInvest(r.st, u, b, amt, 0, Store.now());
            for (Store.InvestBill ib : r.st.investBills) if (ib.investId == i.id) ib.corpus = 0;   // only the interest is paid out
            WealthOps.message(r.st, u.id, "体验标投资成功", "您使用体验金" + (long) amt + "元投资了" + b.title + "。");
            return r.ok("投资成功");
        });
    }

    /** Newest first. */
    static List<Store.Bid> bids(Store st) {
        List<Store.Bid> l = new ArrayList<>(st.bids);
        l.sort(Comparator.comparingLong((Store.Bid b) -> b.time).reversed());
        return l;
    }

    static Store.Bid bid(Req r, String k) {
        Store.Bid b = r.st.bid(r.id(k, "b"));
        if (b == null) throw new Fail("标的不存在");
        return b;
    }

    static Store.Bid expBid(Req r) {
        Store.Bid b = r.st.bid(r.id("expBidId", "b"));
        if (b == null || !b.exp) throw new Fail("体验标不存在");
        return b;
    }

    static JSONObject exp(Store.Bid b) {
        return new JSONObject(true).fluentPut("expBidId", "" + b.id).fluentPut("title", b.title).fluentPut("apr", b.apr)
                .fluentPut("period", b.period).fluentPut("min_invest_amount", (long) b.minInvestAmount)
                .fluentPut("repayment_type", b.repaymentType).fluentPut("is_overdue", !b.open());
    }

    static JSONObject records(Req r, long bidId) {
        List<JSONObject> l = new ArrayList<>();
        for (Store.Invest i : r.st.invests) {
            if (i.bidId != bidId || i.fromTransferId != 0) continue;
            Store.User u = r.st.user(i.userId);
            String m = u == null ? "" : u.mobile;
            l.add(0, new JSONObject(true).fluentPut("name", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m)
                    .fluentPut("amount", i.amount).fluentPut("time", i.time));
        }
        return r.ok().fluentPut("records", r.page(l));
    }

    /** A PaymentPlanAdapter row. */
    static JSONObject bill(int period, int total, double amount, long due) {
        return new JSONObject(true).fluentPut("billInvestNo", "第" + period + "/" + total + "期")
                .fluentPut("principalInterest", Store.round(amount)).fluentPut("receiveTime", due);
    }

    /** The bid's repayment plan: its loan's bills once released, else the plan from today. */
    static JSONArray bidPlan(Store st, Store.Bid b) {
        JSONArray a = new JSONArray();
        for (Store.LoanBill lb : st.loanBills)
            if (lb.bidId == b.id) a.add(bill(lb.period, lb.totalPeriod, lb.corpus + lb.interest, lb.repaymentTime));
        if (a.isEmpty()) {
            List<double[]> p = Store.plan(b.amount, b.apr, b.period, b.months(), b.repaymentInt, Store.now());
            for (int i = 0; i < p.size(); i++) a.add(bill(i + 1, p.size(), p.get(i)[0] + p.get(i)[1], (long) p.get(i)[2]));
        }
        return a;
    }

    /** An investment's bills, including those that went on to the buyers of its transfers. */
    static JSONArray investPlan(Store st, long investId) {
        List<Long> ids = new ArrayList<>();
        ids.add(investId);
        for (Store.Transfer t : st.transfers)
            if (t.investId == investId)
                for (Store.Invest i : st.invests) if (i.fromTransferId == t.id) ids.add(i.id);
        List<Store.InvestBill> l = new ArrayList<>();
        for (Store.InvestBill ib : st.investBills) if (ids.contains(ib.investId)) l.add(ib);
        l.sort(Comparator.comparingInt(ib -> ib.period));
        JSONArray a = new JSONArray();
        for (Store.InvestBill ib : l)
            a.add(bill(ib.period, ib.totalPeriod, ib.corpus + ib.interest + ib.addInterest, ib.receiveTime));
        return a;
    }

    static boolean fits(int bidPeriod, Store.Bid b) {
        return bidPeriod == 0 || b.months() && b.period >= bidPeriod;
    }

    static boolean usable(Store.RedPacket p, Store.Bid b) {
        return p.statu == 2 && (p.endTime == 0 || p.endTime > Store.now()) && fits(p.bidPeriod, b);
    }

    static boolean usable(Store.Coupon c, Store.Bid b) {
        return "0".equals(c.status) && (c.endTime == 0 || c.endTime > Store.now()) && fits(c.bidPeriod, b);
    }

    static JSONObject red(Store.RedPacket p) {
        return new JSONObject(true).fluentPut("id", "" + p.id).fluentPut("red_packet_name", p.name).fluentPut("redType", p.source)
                .fluentPut("amount", (long) p.amount).fluentPut("use_rule", (long) p.useRule).fluentPut("bid_period", p.bidPeriod)
                .fluentPut("statu", p.statu).fluentPut("limit_day", p.limitDay)
                .fluentPut("limit_time", p.endTime > 0 ? Store.t(p.endTime) : null);
    }

    static JSONObject rate(Store.Coupon c) {
        return new JSONObject(true).fluentPut("app_sign", "" + c.id).fluentPut("rate", c.rate).fluentPut("rateTy", c.source)
                .fluentPut("use_rule", (long) c.useRule).fluentPut("bid_period", c.bidPeriod).fluentPut("status", c.status)
                .fluentPut("end_time", c.endTime > 0 ? Store.t(c.endTime) : null);
    }

    static JSONObject invest(Req r) {
        Store.User u = r.user();
        Store.Bid b = bid(r, "bidIdSign");
        if (!b.open()) throw new Fail("该标当前不可投资");
        double n = r.num("investAmt"), amt = b.buyType == 2 ? n * b.minInvestAmount : n;
        if (amt <= 0 || amt < b.minInvestAmount) throw new Fail("投资金额不能低于最低投资金额" + (long) b.minInvestAmount + "元");
        if (amt > b.remaining()) throw new Fail("投资金额超过可投金额" + (long) b.remaining() + "元");
        Store.RedPacket p = null;
        if (r.get("redPackedId") != null) {
            p = Store.get(r.st.redPackets, r.id("redPackedId", "red"));
            if (p == null || p.userId != u.id || !usable(p, b)) throw new Fail("红包不可用");
            if (amt < p.useRule) throw new Fail("投资金额未满" + (long) p.useRule + "元，不能使用该红包");
        }
        Store.Coupon c = null;
        if (r.get("rateId") != null) {
            c = Store.get(r.st.coupons, r.id("rateId", "coupon"));
            if (c == null || c.userId != u.id || !usable(c, b)) throw new Fail("加息券不可用");
            if (amt < c.useRule) throw new Fail("投资金额未满" + (long) c.useRule + "元，不能使用该加息券");
        }
        double cash = Store.round(amt - (p == null ? 0 : p.amount));
        if (u.balance < cash) throw new Fail("账户余额不足");
        Store.Invest i = newInvest(r.st, u, b, amt, c == null ? 0 : c.rate, Store.now());
        if (p != null) {
            p.statu = 3;
            i.redPacketId = p.id;
        }
        if (c != null) {
            c.status = "2";
            i.couponId = c.id;
        }
        b.hasInvestedAmount += amt;
        if (b.remaining() <= 0) b.status = 3;
        RewardOps.onInvest(r.st, i);
        r.st.fund(u, "invest", -cash, 0, "投资" + b.bidNo + (p == null ? "" : "（红包抵扣" + (long) p.amount + "元）"));
        WealthOps.message(r.st, u.id, "投资成功", "您已成功投资" + b.title + " " + (long) amt + "元。");
        return r.ok("投资成功");
    }

    /** An investment with its bills planned from start (bills already due count as received). */
    public static Store.Invest newInvest(Store st, Store.User u, Store.Bid b, double amt, double addRate, long start) {
        Store.Invest i = new Store.Invest();
        i.id = st.next();
        i.userId = u.id;
        i.bidId = b.id;
        i.time = start;
        i.amount = amt;
        i.apr = b.apr;
        i.addRate = addRate;
        st.invests.add(i);
        List<double[]> p = Store.plan(amt, b.apr, b.period, b.months(), b.repaymentInt, start);
        List<double[]> add = Store.plan(amt, addRate, b.period, b.months(), b.repaymentInt, start);
        for (int k = 0; k < p.size(); k++) {
            Store.InvestBill ib = new Store.InvestBill();
            ib.id = st.next();
            ib.investId = i.id;
            ib.userId = u.id;
            ib.bidId = b.id;
            ib.period = k + 1;
            ib.totalPeriod = p.size();
            ib.corpus = p.get(k)[0];
            ib.interest = p.get(k)[1];
            ib.addInterest = addRate > 0 ? add.get(k)[1] : 0;
            ib.receiveTime = (long) p.get(k)[2];
            if (ib.receiveTime < Store.now()) ib.realReceiveTime = ib.receiveTime;
            st.investBills.add(ib);
        }
        return i;
    }

    static Store.Transfer transfer(Req r) {
        Store.Transfer t = Store.get(r.st.transfers, r.id("debtId", "debt"));
        if (t == null) throw new Fail("债权不存在");
        if (t.status == 1 && t.endTime <= Store.now()) t.status = 3;
        return t;
    }

    /** TransferEntity / TransferDetailsEntity fields. */
    static JSONObject transfer(Store st, Store.Transfer t) {
        if (t.status == 1 && t.endTime <= Store.now()) t.status = 3;
        return new JSONObject(true).fluentPut("debtId", StubServer.sign(t.id, "debt")).fluentPut("debt_transfer_no", "ZR" + t.id)
                .fluentPut("title", t.title).fluentPut("debt_amount", t.debtAmount)
                .fluentPut("transfer_price", AssetOps.money(t.price)).fluentPut("period", t.period).fluentPut("end_time", t.endTime)
                .fluentPut("status", t.status).fluentPut("bid_id", "" + t.bidId).fluentPut("invest_id", "" + t.investId);
    }

    static JSONObject buyTransfer(Req r) {
        Store.User u = r.user();
        Store.Transfer t = transfer(r);
        if (t.status != 1) throw new Fail("该债权已结束转让");
        if (t.userId == u.id) throw new Fail("不能购买自己转让的债权");
        if (u.balance < t.price) throw new Fail("账户余额不足");
        Store.Invest old = Store.get(r.st.invests, t.investId);
        Store.Invest i = new Store.Invest();
        i.id = r.st.next();
        i.userId = u.id;
        i.bidId = t.bidId;
        i.time = Store.now();
        i.fromTransferId = t.id;
        i.apr = old.apr;
        i.addRate = old.addRate;
        for (Store.InvestBill ib : r.st.investBills)
            if (ib.investId == old.id && ib.realReceiveTime == 0) {
                ib.investId = i.id;
                ib.userId = u.id;
                i.amount += ib.corpus;
            }
        r.st.invests.add(i);
        old.transferred = true;
        t.status = 2;
        t.buyerId = u.id;
        t.transactionTime = Store.now();
        r.st.fund(u, "buyDebt", -t.price, 0, "购买债权ZR" + t.id);
        r.st.fund(r.st.user(t.userId), "sellDebt", t.price, 0, "转让债权ZR" + t.id);
        WealthOps.message(r.st, t.userId, "债权转让成功", "您转让的债权ZR" + t.id + "已售出，" + AssetOps.money(t.price) + "元已入账。");
        WealthOps.message(r.st, u.id, "购买债权成功", "您已购买债权ZR" + t.id + "（" + r.st.bid(t.bidId).title + "）。");
        return r.ok("购买成功");
    }

    /** content.seedInvests: [{userId, bidId, amount, price}] investments made at the loan's release, on sale when price is set. */
    static void seed(Store st) {
        JSONArray a = st.content.getJSONArray("seedInvests");
        if (a == null) return;
        for (int k = 0; k < a.size(); k++) {
            JSONObject o = a.getJSONObject(k);
            Store.User u = st.user(o.getLongValue("userId"));
            Store.Bid b = st.bid(o.getLongValue("bidId"));
            long start = b.time;
            for (Store.Loan l : st.loans) if (l.bidId == b.id) start = l.releaseTime;
            Store.Invest i = newInvest(st, u, b, o.getDoubleValue("amount"), 0, start);
            if (!o.containsKey("price")) continue;
            Store.Transfer t = new Store.Transfer();
            t.id = st.next();
            t.userId = u.id;
            t.investId = i.id;
            t.bidId = b.id;
            t.title = b.title + " 债权转让";
            t.time = Store.now() - Store.DAY;
            t.endTime = Store.now() + 6 * Store.DAY;
            t.price = o.getDoubleValue("price");
            for (Store.InvestBill ib : st.investBills)
                if (ib.investId == i.id && ib.realReceiveTime == 0) {
                    t.debtAmount = Store.round(t.debtAmount + ib.corpus + ib.interest);
                    t.period++;
                }
            st.transfers.add(t);
        }
    }
}
