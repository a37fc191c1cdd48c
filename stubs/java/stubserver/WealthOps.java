// Part of the stand-in back-end (see StubServer): my wealth — account summary, avatar, recharge, withdrawal,
// bank cards, collection plan and bills, member profiles, messages and fund records.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class WealthOps {
    static final String[] PERSON = {"education", "marital", "workExperience", "annualIncome", "netAssets", "car", "house", "relationship"};
    static final String[] COMPANY = {"tel", "license_no", "org_code", "tax_no", "start_time", "bank_name", "bank_province",
            "enterprise_acc", "enterprise_name", "enterprise_id_no"};

    static void register(StubServer s) {
        s.on("251", r -> {
            Store.User u = r.user();
            double income = 0, due = 0;
            for (Store.InvestBill b : r.st.investBills)
                if (b.userId == u.id) {
                    if (b.realReceiveTime > 0) income += b.interest + b.addInterest;
                    else due += b.corpus + b.interest + b.addInterest;
                }
            boolean unread = false;
            for (Store.Message m : r.st.messages) unread |= m.userId == u.id && !m.read;
            return r.ok().fluentPut("name", u.type == 1 || u.realityName.isEmpty() ? u.name : u.realityName)
                    .fluentPut("totalIncome", Store.round(income)).fluentPut("totalAssets", Store.round(u.balance + u.frozen + due))
                    .fluentPut("balance", u.balance).fluentPut("photo", u.photo).fluentPut("hasUserUnreadMsg", unread);
        });
        s.on("255", r -> {
            Store.User u = r.user();
            String f = r.need("fileName");
            if (!r.st.files.containsKey(f)) throw new Fail("头像文件不存在，请重新上传");
            u.photo = f;
            return r.ok("头像已更新");
        });
        s.on("216", r -> {
            Store.User u = r.user();
            JSONArray a = new JSONArray();
            for (Store.Card c : r.st.cards(u))
                a.add(new JSONObject(true).fluentPut("bank_name", c.bankName).fluentPut("account", c.account)
                        .fluentPut("status", c.isDefault ? "TYPE_DEFAULT" : "TYPE_NORMAL"));
            return r.ok().fluentPut("rechargeLowest", lowest(r)).fluentPut("userBankList", a);
        });
        s.on("268", r -> {
            Store.User u = r.user();
            String seq = "R" + r.st.next();
            r.st.issueSms(seq, u.mobile);
            return r.ok("验证码已发送").fluentPut("smsSeq", seq);
        });
        s.on("211", r -> {
            Store.User u = r.user();
            double amount = r.num("amount");
            if (amount < lowest(r)) throw new Fail("充值金额不能低于" + lowest(r) + "元");
            if (r.get("bankAccount") != null) card(r, u, r.get("bankAccount"));
            if (r.get("smsSeq") != null && !r.need("authCode").equals(r.st.smsCodes.remove(r.get("smsSeq"))))
                throw new Fail("验证码错误");
            r.st.fund(u, "recharge", Store.round(amount), 0, "充值");
            message(r.st, u.id, "充值成功", "您已成功充值" + Store.round(amount) + "元，当前可用余额" + u.balance + "元。");
            return r.ok("充值成功").fluentPut("html", "");
        });
        s.on("213", r -> {
            Store.User u = r.user();
            JSONArray a = new JSONArray();
            for (Store.Card c : r.st.cards(u))
                a.add(new JSONObject(true).fluentPut("id", "" + c.id).fluentPut("bankName", c.bankName).fluentPut("account", c.account)
                        .fluentPut("status", c.isDefault ? 1 : 2).fluentPut("statusStr", c.isDefault ? "默认" : "正常"));
            return r.ok().fluentPut("records", a).fluentPutAll(r.st.content.getJSONObject("withdraw"));
        });
        s.on("214", r -> {
            Store.User u = r.user();
            JSONObject w = r.st.content.getJSONObject("withdraw");
            double amount = r.num("amount"), max = w.getDoubleValue("maxWithdraw"), point = w.getDoubleValue("withdrawFeePoint"),
                    min = w.getDoubleValue("withdrawFeeMin");
            if (amount <= 0) throw new Fail("请输入正确的提现金额");
            if (amount > max) throw new Fail("单笔提现不能超过" + (long) max + "元");
            Store.Card c = card(r, u, r.get("bankAccount"));
            double fee = amount < point ? min : min + (amount - point) * w.getDoubleValue("withdrawFeeRate") / 100;
            fee = Store.round(Math.min(fee, amount * w.getDoubleValue("withdrawMaxRate") / 100));
            if (amount + fee > u.balance) throw new Fail("可用余额不足（提现金额加手续费" + fee + "元）");
            String tail = c.account.substring(Math.max(0, c.account.length() - 4));
            r.st.fund(u, "withdraw", -Store.round(amount), fee, "提现至" + c.bankName + "(尾号" + tail + ")");
            message(r.st, u.id, "提现成功", "您已提现" + Store.round(amount) + "元至尾号" + tail + "的银行卡，手续费" + fee + "元。");
            return r.ok("提现申请成功").fluentPut("html", "");
        });
        s.on("223", r -> {
            Store.User u = r.user();
            Store.Card c = Store.get(r.st.cards, r.id("bankCardId", "card"));
            if (c == null || c.userId != u.id) throw new Fail("银行卡不存在");
            for (Store.Card o : r.st.cards(u)) o.isDefault = o == c;
            return r.ok("已设为默认银行卡");
        });
        s.on("224", r -> {
            Store.User u = r.user();
            Store.Card c = Store.get(r.st.cards, r.id("cardId", "card"));
            if (c == null || c.userId != u.id) throw new Fail("银行卡不存在");
            r.st.cards.remove(c);
            List<Store.Card> rest = r.st.cards(u);
            if (c.isDefault && !rest.isEmpty()) rest.get(0).isDefault = true;
            return r.ok("解绑成功").fluentPut("html", "");
        });
        s.on("242", r -> {
            Store.User u = r.user();
            List<Store.InvestBill> due = new ArrayList<>();
            for (Store.InvestBill b : r.st.investBills) if (b.userId == u.id && b.realReceiveTime == 0) due.add(b);
            due.sort(Comparator.comparingLong(b -> b.receiveTime));
            JSONArray a = new JSONArray();
            for (Store.InvestBill b : r.page(due)) a.add(bill(r.st, b));
            return r.ok().fluentPut("records", a);
        });
        s.on("237", r -> {
            Store.InvestBill b = Store.get(r.st.investBills, r.id("billInvestId", "bill"));
            if (b == null || b.bidId != r.id("bidId", "b")) throw new Fail("账单不存在");
            return r.ok().fluentPut("billInvestInfo", bill(r.st, b)).fluentPut("totalPeriod", b.totalPeriod);
        });
        s.on("257", r -> {
            Store.User u = r.user();
            if (u.type != 1) throw new Fail("仅企业用户可用");
            JSONObject o = options(r, "register_amt", "scale"), info = new JSONObject(true);
            for (String k : COMPANY) info.put(k, u.profile.getString(k));
            return o.fluentPut("userInfo", info).fluentPut("line_number", u.profile.getString("line_number"))
                    .fluentPut("user_register_amt", u.profile.getIntValue("register_amt")).fluentPut("user_scale", u.profile.getIntValue("scale"));
        });
        s.on("256", r -> {
            Store.User u = r.user();
            if (u.type != 1) throw new Fail("仅企业用户可用");
            JSONObject p = codes(r, "register_amt", "scale");
            for (String k : COMPANY) p.put(k, r.get(k, ""));
            p.put("line_number", r.get("line_number", ""));
            u.profile.putAll(p);
            return r.ok("企业信息已保存");
        });
        s.on("284", r -> {
            Store.User u = r.user();
            JSONObject m = new JSONObject(true);
            for (String k : PERSON) m.put(k, u.profile.getIntValue(k));
            m.put("contactName", u.profile.getString("contactName"));
            m.put("contactMobile", u.profile.getString("contactMobile"));
            return options(r, PERSON).fluentPut("userMember", m).fluentPut("mobile", u.mobile).fluentPut("realityName", u.realityName);
        });
        s.on("285", r -> {
            Store.User u = r.user();
            JSONObject p = codes(r, PERSON);
            p.put("contactName", r.get("contactName", ""));
            p.put("contactMobile", r.get("contactMobile", ""));
            u.profile.putAll(p);
            return r.ok("资料已保存");
        });
        s.on("280", r -> {
            Store.User u = r.user();
            List<Store.Message> mine = new ArrayList<>();
            for (Store.Message m : r.st.messages) if (m.userId == u.id) mine.add(0, m);
            JSONArray a = new JSONArray();
            for (Store.Message m : r.page(mine))
                a.add(new JSONObject(true).fluentPut("id", "" + m.id).fluentPut("title", m.title).fluentPut("content", m.content)
                        .fluentPut("time", m.time).fluentPut("read", m.read));
            return r.ok().fluentPut("records", a);
        });
        s.on("281", r -> {
            Store.User u = r.user();
            Store.Message m = Store.get(r.st.messages, r.id("id", "msg"));
            if (m == null || m.userId != u.id) throw new Fail("消息不存在");
            m.read = true;
            return r.ok("已读");
        });
        s.on("282", r -> records(r, null));
        s.on("283", r -> records(r, "recharge".equals(r.need("type")) ? "recharge" : "withdraw"));
    }

    /** Leaves a message for the user (events such as recharge, withdrawal or investment). */
    static void message(Store st, long userId, String title, String content) {
        Store.Message m = new Store.Message();
        m.id = st.next();
        m.userId = userId;
        m.time = Store.now();
        m.title = title;
        m.content = content;
        st.messages.add(m);
    }

    private static int lowest(Req r) {
        return r.st.content.getIntValue("rechargeLowest");
    }

    private static Store.Card card(Req r, Store.User u, String account) {
        if (account == null) throw new Fail("请选择银行卡");
        for (Store.Card c : r.st.cards(u)) if (c.account.equals(account)) return c;
        throw new Fail("银行卡不存在");
    }

    /** InvestDetailsInfo fields of an investor bill. */
    private static JSONObject bill(Store st, Store.InvestBill b) {
        double pi = Store.round(b.corpus + b.interest + b.addInterest), got = Store.round(pi + b.overdueFine);
        String status = b.realReceiveTime > 0 ? "已收款" : b.receiveTime < Store.now() ? "逾期未收" : "待收款";
        return new JSONObject(true).fluentPut("bidId", "" + b.bidId).fluentPut("billInvestId", "" + b.id)
                .fluentPut("billInvestNo", st.bid(b.bidId).bidNo + "-" + b.period).fluentPut("period", b.period)
                .fluentPut("totalPeriod", b.totalPeriod).fluentPut("receiveCorpus", b.corpus).fluentPut("receiveInterest", b.interest)
                .fluentPut("add_amount", b.addInterest).fluentPut("overdue_fine", b.overdueFine)
                .fluentPut("principalInterest", pi)
                .fluentPut("loanFee", 0).fluentPut("expectedArrival", got).fluentPut("amortizedLoan", b.realReceiveTime > 0 ? got : 0)
                .fluentPut("receiveTime", b.receiveTime).fluentPut("realReceiveTime", b.realReceiveTime).fluentPut("statusStr", status);
    }

    private static JSONObject options(Req r, String... keys) {
        JSONObject o = r.ok(), all = r.st.content.getJSONObject("memberOptions");
        for (String k : keys) o.put(k, all.getJSONArray(k));
        return o;
    }

    /** The chosen option codes (0 = none). */
    private static JSONObject codes(Req r, String... keys) {
        JSONObject p = new JSONObject();
        for (String k : keys) p.put(k, r.intOr(k, 0));
        return p;
    }

    private static JSONObject records(Req r, String kind) {
        Store.User u = r.user();
        List<Store.FundRecord> l = new ArrayList<>();
        for (Store.FundRecord f : r.st.records) if (f.userId == u.id && (kind == null || kind.equals(f.kind))) l.add(0, f);
        JSONArray a = new JSONArray();
        for (Store.FundRecord f : r.page(l))
            a.add(new JSONObject(true).fluentPut("time", f.time).fluentPut("summary", f.summary).fluentPut("amount", f.amount)
                    .fluentPut("fee", f.fee).fluentPut("balance", f.balance));
        return r.ok().fluentPut("records", a);
    }
}
