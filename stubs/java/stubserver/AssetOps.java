// Part of the stand-in back-end (see StubServer): asset management — my investments and their bills, debt
// transfers of mine, my loans with their bills, repayment and prepayment, agency-advanced loans.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AssetOps {
    static final double FEE_RATE = 0.01;   // prepayment penalty on the principal repaid early

    static void register(StubServer s) {
        s.on("290", r -> {
            Store.User u = r.user();
            List<Store.Invest> mine = new ArrayList<>();
            for (Store.Invest i : r.st.invests) if (i.userId == u.id) mine.add(0, i);
            JSONArray a = new JSONArray();
            for (Store.Invest i : r.page(mine)) a.add(invest(r.st, i));
            return r.ok().fluentPut("records", a);
        });
        s.on("232", r -> {
            Store.Invest i = myInvest(r, r.user());
            JSONArray a = new JSONArray();
            for (Store.InvestBill b : bills(r.st, i, false)) {
                JSONObject o = new JSONObject(true);
                o.put("bidId", "" + b.bidId);
                o.put("billInvestId", "" + b.id);
                o.put("billInvestNo", r.st.bid(b.bidId).bidNo + "-" + b.period);
                o.put("receiveCorpus", b.corpus);
                o.put("receiveInterest", b.interest);
                o.put("add_amount", b.addInterest);
                o.put("receiveTime", b.receiveTime);
                a.add(o);
            }
            return r.ok().fluentPut("billList", a);
        });
        s.on("236", r -> {
            Store.User u = r.user();
            Store.Bid b = r.st.bid(r.id("bidId", "b"));
            if (b == null) throw new Fail("标的不存在");
            String h = "<p>标的：" + b.bidNo + " " + b.title + "</p><p>借款金额：" + money(b.amount) + "元，年利率：" + b.apr
                    + "%，期限：" + b.period + b.periodUnit + "，还款方式：" + b.repaymentType + "</p>";
            if ("1".equals(r.get("pactType"))) {
                Store.Invest i = myInvest(r, u);
                h += "<p>出借人：" + name(r.st.user(i.userId)) + "，出借金额：" + money(i.amount) + "元，出借时间："
                        + day(i.time) + "</p>";
            } else {
                Store.Loan l = loan(r, b.id);
                h += "<p>借款人：" + name(r.st.user(l.userId)) + "，放款时间：" + day(l.releaseTime) + "</p>";
            }
            return r.ok().fluentPut("htmlTitle", "借款合同").fluentPut("html", page("借款合同", h));
        });
        s.on("2313", r -> {
            Store.Invest i = r.st.get(r.st.invests, r.id("investId", "invest"));
            if (i == null) throw new Fail("投资不存在");
            refuseTransfer(r.st, i);
            double[] d = debt(r.st, i);
            return r.ok().fluentPut("investId", StubServer.sign(i.id, "invest")).fluentPut("period", (int) d[2])
                    .fluentPut("debtPrincipal", money(d[0])).fluentPut("debtInterest", money(d[1]))
                    .fluentPut("debtAmount", money(d[0] + d[1]));
        });
        s.on("2314", r -> {
            Store.User u = r.user();
            Store.Invest i = myInvest(r, u);
            refuseTransfer(r.st, i);
            String title = r.need("title");
            int days = r.intOr("period", 0);
            double price = r.num("transferPrice"), d[] = debt(r.st, i);
            if (price <= 0 || price > Store.round(d[0] + d[1])) throw new Fail("转让价格应大于0且不超过债权总额");
            Store.Transfer t = new Store.Transfer();
            t.id = r.st.next();
            t.userId = u.id;
            t.investId = i.id;
            t.bidId = i.bidId;
            t.title = title;
            t.time = Store.now();
            t.endTime = t.time + days * Store.DAY;
            t.debtAmount = Store.round(d[0] + d[1]);
            t.price = Store.round(price);
            t.period = (int) d[2];
            r.st.transfers.add(t);
            return r.ok("转让已发布");
        });
        s.on("239", r -> {
            Store.User u = r.user();
            List<Store.Transfer> mine = new ArrayList<>();
            for (Store.Transfer t : r.st.transfers) if (t.userId == u.id) mine.add(0, t);
            JSONArray a = new JSONArray();
            for (Store.Transfer t : r.page(mine)) {
                int status = t.status == 1 && Store.now() > t.endTime ? 3 : t.status;
                JSONObject o = new JSONObject(true);
                o.put("debtId", StubServer.sign(t.id, "debt"));
                o.put("debt_transfer_no", "ZR" + t.id);
                o.put("title", t.title);
                o.put("bidId", "" + t.bidId);
                o.put("debt_amount", money(t.debtAmount));
                o.put("transfer_price", money(t.price));
                o.put("transfer_period", t.period);
                o.put("status", status);
                o.put("statusStr", status == 1 ? "转让中" : status == 2 ? "已成交" : "已结束");
                o.put("transaction_time", t.transactionTime);
                a.add(o);
            }
            return r.ok().fluentPut("records", a);
        });
        s.on("2312", r -> {
            Store.User u = r.user();
            Store.Transfer t = r.st.get(r.st.transfers, r.id("debtId", "debt"));
            if (t == null) throw new Fail("转让不存在");
            if (t.userId != u.id && t.buyerId != u.id) throw new Fail("无权查看该协议");
            if (t.status != 2) throw new Fail("转让尚未成交，暂无协议");
            Store.Bid b = r.st.bid(t.bidId);
            String h = "<p>转让编号：ZR" + t.id + "</p><p>标的：" + b.bidNo + " " + b.title + "</p><p>转让人：" + name(r.st.user(t.userId))
                    + "，受让人：" + name(r.st.user(t.buyerId)) + "</p><p>债权总额：" + money(t.debtAmount) + "元，转让价格："
                    + money(t.price) + "元，剩余期数：" + t.period + "期，成交时间：" + day(t.transactionTime) + "</p>";
            return r.ok().fluentPut("htmlTitle", "债权转让协议").fluentPut("html", page("债权转让协议", h));
        });
        s.on("233", r -> {
            Store.User u = r.user();
            List<Store.Loan> mine = new ArrayList<>();
            for (Store.Loan l : r.st.loans) if (l.userId == u.id) mine.add(0, l);
            JSONArray a = new JSONArray();
            for (Store.Loan l : r.page(mine)) {
                Store.Bid b = r.st.bid(l.bidId);
                JSONObject o = new JSONObject(true);
                o.put("bidId", "" + b.id);
                o.put("bidNo", b.bidNo);
                o.put("title", b.title);
                o.put("amount", money(b.amount));
                o.put("apr", b.apr);
                o.put("period", b.period);
                o.put("periodUnit", b.periodUnit);
                o.put("repaymentType", b.repaymentType);
                o.put("repayment_type", b.repaymentInt);
                o.put("releaseTime", l.releaseTime);
                o.put("status", l.status);
                o.put("statusStr", l.status == 5 ? "已还清" : "还款中");
                o.put("prepayment_status", l.prepaymentStatus);
                o.put("part_prepayment_status", l.partPrepaymentStatus);
                o.put("advance_repayment", l.advanceRepayment);
                billCounts(r.st, l, o);
                a.add(o);
            }
            return r.ok().fluentPut("records", a);
        });
        s.on("2315", r -> {
            Store.User u = r.user();
            List<Store.Loan> all = new ArrayList<>();
            if (u.type == 1) for (Store.Loan l : r.st.loans) if (l.agency) all.add(0, l);
            JSONArray a = new JSONArray();
            for (Store.Loan l : r.page(all)) {
                Store.Bid b = r.st.bid(l.bidId);
                JSONObject o = new JSONObject(true);
                o.put("bidId", "" + b.id);
                o.put("userId", "" + l.userId);
                o.put("bid_no", b.bidNo);
                o.put("title", b.title);
                o.put("amount", b.amount);
                o.put("apr", b.apr);
                o.put("release_time", l.releaseTime);
                o.put("period", b.period);
                o.put("period_unit", b.months() ? "MONTH" : "DAY");
                o.put("status", l.status == 5 ? "REPAYED" : "REPAYING");
                o.put("repayment_type", b.repaymentInt == 2 ? "AND_OTHER_INFORMATION" : b.repaymentInt == 6
                        ? "LUMP_SUM_REPAYMENT" : "AFTER_THE_REST");
                billCounts(r.st, l, o);
                a.add(o);
            }
            return r.ok().fluentPut("AgencyAdvanceList", a);
        });
        s.on("234", r -> {
            Store.Loan l = loan(r, r.id("bidId", "b"));
            JSONArray a = new JSONArray();
            for (Store.LoanBill b : loanBills(r.st, l, false)) a.add(bill(r.st, b));
            return r.ok().fluentPut("records", a);
        });
        s.on("238", r -> {
            Store.LoanBill b = myBill(r);
            return r.ok().fluentPut("billInfo", bill(r.st, b)).fluentPut("totalPeriod", b.totalPeriod)
                    .fluentPut("isCanPart", b.status != 2).fluentPut("overdue_fine", b.overdueFine)
                    .fluentPut("billSumAmount", left(b)).fluentPut("repaymentedAmount", Store.round(due(b) - left(b)));
        });
        s.on("235", r -> {
            Store.LoanBill b = myBill(r);
            payBill(r.st, r.user(), b, left(b));
            return r.ok("还款成功");
        });
        s.on("661", r -> {
            Store.LoanBill b = myBill(r);
            payBill(r.st, r.user(), b, r.num("realAmount"));
            return r.ok(b.status == 2 ? "还款成功，本期账单已还清" : "部分还款成功");
        });
        s.on("640", r -> {
            double[] f = prepayable(r, loan(r, r.id("bidId", "b")), 0);
            return r.ok().fluentPut("list", figures(f));
        });
        s.on("650", r -> {
            double[] f = prepayable(r, loan(r, r.id("bidId", "b")), r.num("amount"));
            return r.ok().fluentPut("list", figures(f));
        });
        s.on("602", r -> {
            double[] f = prepayable(r, loan(r, r.id("bidId", "b")), 0);
            return r.ok().fluentPut("map", figures(f));
        });
        s.on("603", r -> {
            Store.User u = r.user();
            Store.Loan l = loan(r, r.id("bidId", "b"));
            double[] f = prepayable(r, l, 0);
            Store.Bid b = r.st.bid(l.bidId);
            charge(r.st, u, f[3], "提前还款 " + b.bidNo);
            List<Store.LoanBill> open = loanBills(r.st, l, true);
            for (Store.LoanBill lb : open) {
                if (lb != open.get(0)) lb.interest = 0;
                lb.repaid = due(lb);
                lb.status = 2;
                lb.realRepaymentTime = Store.now();
            }
            for (List<Store.InvestBill> ibs : openByInvest(r.st, l.bidId).values()) {
                double c = 0;
                for (Store.InvestBill ib : ibs) c += ib.corpus;
                for (Store.InvestBill ib : ibs) if (ib != ibs.get(0)) ib.interest = ib.addInterest = 0;
                Store.InvestBill first = ibs.get(0);
                receive(r.st, ibs, c + first.interest + first.addInterest + c / f[0] * f[1], "提前还款回款 " + b.bidNo);
            }
            l.status = 5;
            b.status = 5;
            l.prepaymentStatus = 3;
            l.partPrepaymentStatus = 3;
            l.advanceRepayment = 0;
            return r.ok("提前还款成功");
        });
        s.on("652", r -> {
            Store.Loan l = loan(r, r.id("bidId", "b"));
            if (l.partPrepaymentStatus == 1 || l.partPrepaymentStatus == 2) throw new Fail("已有部分提前还款申请");
            double amt = r.num("amount");
            prepayable(r, l, amt);
            l.partPrepaymentStatus = 2;
            l.advanceRepayment = Store.round(amt);
            return r.ok("部分提前还款申请已通过");
        });
        s.on("653", r -> {
            Store.User u = r.user();
            Store.Loan l = loan(r, r.id("bidId", "b"));
            if (l.partPrepaymentStatus != 2) throw new Fail("没有已通过的部分提前还款申请");
            double[] f = prepayable(r, l, l.advanceRepayment);
            Store.Bid b = r.st.bid(l.bidId);
            double rest = principal(r.st, l), k = (rest - f[0]) / rest;
            charge(r.st, u, f[3], "部分提前还款 " + b.bidNo);
            List<Store.LoanBill> open = loanBills(r.st, l, true);
            double left = rest - f[0];
            for (Store.LoanBill lb : open) {
                lb.corpus = lb == open.get(open.size() - 1) ? Store.round(left) : Store.round(lb.corpus * k);
                left -= lb.corpus;
                lb.interest = Store.round(lb.interest * k);
            }
            for (List<Store.InvestBill> ibs : openByInvest(r.st, l.bidId).values()) {
                double c = 0;
                for (Store.InvestBill ib : ibs) {
                    c += ib.corpus;
                    ib.corpus = Store.round(ib.corpus * k);
                    ib.interest = Store.round(ib.interest * k);
                    ib.addInterest = Store.round(ib.addInterest * k);
                }
                r.st.fund(r.st.user(ibs.get(0).userId), "receive", Store.round(c / rest * (f[0] + f[1])), 0, "部分提前还款回款 " + b.bidNo);
            }
            l.partPrepaymentStatus = 3;
            l.advanceRepayment = 0;
            return r.ok("部分提前还款成功");
        });
    }

    /** MyInvestInfo fields. */
    static JSONObject invest(Store st, Store.Invest i) {
        Store.Bid b = st.bid(i.bidId);
        List<Store.InvestBill> all = bills(st, i, false);
        int got = 0;
        double add = 0;
        for (Store.InvestBill ib : all) {
            if (ib.realReceiveTime != 0) got++;
            add += ib.addInterest;
        }
        JSONObject o = new JSONObject(true);
        o.put("investId", StubServer.sign(i.id, "invest"));
        o.put("bidId", "" + b.id);
        o.put("bidNo", b.bidNo);
        o.put("title", b.title);
        o.put("amount", i.amount);
        o.put("add_amount", Store.round(add));
        o.put("apr", i.apr);
        o.put("period", b.period);
        o.put("periodUnit", b.periodUnit);
        o.put("repaymentType", b.repaymentType);
        o.put("time", i.time);
        o.put("status", i.status);
        o.put("statusStr", i.transferred ? "已转让" : i.status == 5 ? "已还款" : b.status == 4 ? "还款中" : "募集中");
        o.put("alreadRepay", got);
        o.put("totalPay", all.size());
        o.put("canBeTransed", whyNot(st, i) == null);
        return o;
    }

    static Store.Invest myInvest(Req r, Store.User u) {
        Store.Invest i = r.st.get(r.st.invests, r.id("investId", "invest"));
        if (i == null || i.userId != u.id) throw new Fail("投资不存在");
        return i;
    }

    static String whyNot(Store st, Store.Invest i) {
        if (i.transferred) return "该投资已转让";
        if (i.status != 4 || st.bid(i.bidId).status != 4) return "该投资尚未进入还款期，不能转让";
        for (Store.Transfer t : st.transfers)
            if (t.investId == i.id && t.status == 1 && t.endTime > Store.now()) return "该投资正在转让中";
        if (bills(st, i, true).isEmpty()) return "该投资没有待收账单";
        return null;
    }

    static void refuseTransfer(Store st, Store.Invest i) {
        String why = whyNot(st, i);
        if (why != null) throw new Fail(why);
    }

    /** {principal, interest, periods} still to receive. */
    static double[] debt(Store st, Store.Invest i) {
        double[] d = new double[3];
        for (Store.InvestBill b : bills(st, i, true)) {
            d[0] += b.corpus;
            d[1] += b.interest;
            d[2]++;
        }
        return d;
    }

    static List<Store.InvestBill> bills(Store st, Store.Invest i, boolean open) {
        List<Store.InvestBill> l = new ArrayList<>();
        for (Store.InvestBill b : st.investBills)
            if (b.investId == i.id && (!open || b.realReceiveTime == 0)) l.add(b);
        l.sort((x, y) -> x.period - y.period);
        return l;
    }

    /** Unreceived investor bills of a bid, by investment, in period order. */
    static Map<Long, List<Store.InvestBill>> openByInvest(Store st, long bidId) {
        Map<Long, List<Store.InvestBill>> m = new LinkedHashMap<>();
        for (Store.InvestBill b : st.investBills)
            if (b.bidId == bidId && b.realReceiveTime == 0) m.computeIfAbsent(b.investId, k -> new ArrayList<>()).add(b);
        for (List<Store.InvestBill> l : m.values()) l.sort((x, y) -> x.period - y.period);
        return m;
    }

    /** Marks the bills received and credits their owner. */
    static void receive(Store st, List<Store.InvestBill> ibs, double amount, String summary) {
        for (Store.InvestBill ib : ibs) ib.realReceiveTime = Store.now();
        st.fund(st.user(ibs.get(0).userId), "receive", Store.round(amount), 0, summary);
        Store.Invest i = st.get(st.invests, ibs.get(0).investId);
        if (i != null && bills(st, i, true).isEmpty()) i.status = 5;
    }

    /** The loan of the bid that the user may act on: his own, or (a company) one advanced by an agency. */
    static Store.Loan loan(Req r, long bidId) {
        Store.User u = r.user();
        long owner = StubServer.resolve(r.get("loanUserId"), "user");
        for (Store.Loan l : r.st.loans)
            if (l.bidId == bidId && (owner < 0 || l.userId == owner) && (l.userId == u.id || l.agency && u.type == 1)) return l;
        throw new Fail("借款不存在");
    }

    static Store.LoanBill myBill(Req r) {
        Store.User u = r.user();
        Store.LoanBill b = r.st.get(r.st.loanBills, r.id("billIdSign", "bill"));
        Store.Loan l = b == null ? null : r.st.get(r.st.loans, b.loanId);
        if (l == null || l.userId != u.id && !(l.agency && u.type == 1)) throw new Fail("账单不存在");
        return b;
    }

    static List<Store.LoanBill> loanBills(Store st, Store.Loan l, boolean open) {
        List<Store.LoanBill> out = new ArrayList<>();
        for (Store.LoanBill b : st.loanBills) if (b.loanId == l.id && (!open || b.status != 2)) out.add(b);
        out.sort((x, y) -> x.period - y.period);
        return out;
    }

    static void billCounts(Store st, Store.Loan l, JSONObject o) {
        List<Store.LoanBill> all = loanBills(st, l, false);
        o.put("has_repayment_bill", all.size() - loanBills(st, l, true).size());
        o.put("total_repayment_bill", all.size());
    }

    /** LoanBillDetailsInfo fields. */
    static JSONObject bill(Store st, Store.LoanBill b) {
        JSONObject o = new JSONObject(true);
        o.put("billIdSign", StubServer.sign(b.id, "bill"));
        o.put("bidId", "" + b.bidId);
        o.put("billNo", st.bid(b.bidId).bidNo + "-" + b.period);
        o.put("period", "" + b.period);
        o.put("repaymentCorpus", b.corpus);
        o.put("repaymentInterest", b.interest);
        o.put("repaymentTime", b.repaymentTime);
        o.put("realRepaymentTime", b.realRepaymentTime);
        o.put("status", b.status);
        o.put("billAmount", left(b));
        return o;
    }

    static double due(Store.LoanBill b) {
        return Store.round(b.corpus + b.interest + b.overdueFine);
    }

    static double left(Store.LoanBill b) {
        return b.status == 2 ? 0 : Store.round(due(b) - b.repaid);
    }

    static void charge(Store st, Store.User u, double amount, String summary) {
        if (u.balance + 1e-6 < amount) throw new Fail("可用余额不足，请先充值");
        st.fund(u, "repayment", -amount, 0, summary);
    }

    /** Pays part or all of what is left of a bill; a bill paid off pays its investors' bills of that period. */
    static void payBill(Store st, Store.User payer, Store.LoanBill b, double amount) {
        double left = left(b);
        if (left <= 0) throw new Fail("该账单已还清");
        if (amount <= 0 || amount > left + 1e-6) throw new Fail("还款金额应大于0且不超过本期待还金额");
        Store.Bid bid = st.bid(b.bidId);
        charge(st, payer, amount, "偿还借款 " + bid.bidNo + " 第" + b.period + "期");
        b.repaid = Store.round(b.repaid + amount);
        if (b.repaid < due(b)) {
            b.status = 1;
            return;
        }
        b.status = 2;
        b.realRepaymentTime = Store.now();
        for (List<Store.InvestBill> ibs : openByInvest(st, b.bidId).values())
            for (Store.InvestBill ib : ibs)
                if (ib.period == b.period) {
                    List<Store.InvestBill> one = new ArrayList<>();
                    one.add(ib);
                    receive(st, one, ib.corpus + ib.interest + ib.addInterest + ib.overdueFine, "借款回款 " + bid.bidNo + " 第" + b.period + "期");
                }
        Store.Loan l = st.get(st.loans, b.loanId);
        if (loanBills(st, l, true).isEmpty()) {
            l.status = 5;
            bid.status = 5;
        }
    }

    static double principal(Store st, Store.Loan l) {
        double c = 0;
        for (Store.LoanBill b : loanBills(st, l, true)) c += b.corpus;
        return Store.round(c);
    }

    /**
     * Prepayment figures {principal, penalty, interest due now, total, scheduled total}; part 0 = the whole
     * remaining principal. Refused for equal-instalment loans and loans not repaying.
     */
    static double[] prepayable(Req r, Store.Loan l, double part) {
        Store.Bid b = r.st.bid(l.bidId);
        if (l.status != 4) throw new Fail("该借款不在还款中");
        if (b.repaymentInt == 2) throw new Fail("等额本息借款不支持提前还款");
        double rest = principal(r.st, l), sched = 0, paid = 0;
        List<Store.LoanBill> open = loanBills(r.st, l, true);
        for (Store.LoanBill lb : open) {
            sched += due(lb);
            paid += lb.repaid;
        }
        if (part != 0 && (part <= 0 || part >= rest)) throw new Fail("提前还款金额应大于0且小于剩余本金" + money(rest) + "元");
        double p = part == 0 ? rest : part, fee = Store.round(p * FEE_RATE), in = part == 0 ? open.get(0).interest : 0;
        return new double[]{p, fee, in, Store.round(p + fee + in - (part == 0 ? paid : 0)), Store.round(sched - paid)};
    }

    /** PrePaymentInitEntity fields (640/650 "list", 602 "map"). */
    static JSONObject figures(double[] f) {
        JSONObject o = new JSONObject(true);
        o.put("finish_amount", f[0]);
        o.put("breach_fee", f[1]);
        o.put("breach_interest", f[2]);
        o.put("breach_amount", f[3]);
        o.put("residual_payment", f[4]);
        o.put("payAmt", f[3]);
        o.put("prepayment", f[1]);
        o.put("save_money", Math.max(0, Store.round(f[4] - f[3])));
        return o;
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static String day(long ms) {
        return ms == 0 ? "-" : new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String name(Store.User u) {
        if (u == null) return "-";
        String n = u.realityName.isEmpty() ? u.name : u.realityName;
        return n.length() > 1 ? n.charAt(0) + "**" : n;
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
