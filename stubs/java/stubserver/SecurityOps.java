// Part of the stand-in back-end (see StubServer): security centre, login password, bank card binding,
// email, risk assessment, quick-payment grant, trade password, protocol and e-signature flags.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

/**
 * Handlers set and check fields on the logged-in user taken from the request, and flag registers
 * opts that only set one boolean. Risk assessment adds up the scores of comma-separated option
 * indexes against content riskQuestions. It then picks the last riskLevels entry whose min the
 * score reaches, so the order of that list matters. Quick payment requires a bound card. Changing
 * the trade password requires isPwd to be set first.
 */
class SecurityOps {
    static void register(StubServer s) {
        s.on("261", r -> {
            Store.User u = r.user();
            List<Store.Card> cards = r.st.cards(u);
            String kft = "";
            for (Store.Card c : cards) if (c.isDefault && u.isGrant) kft = c.account;
            JSONObject o = r.ok().fluentPut("realityName", u.realityName).fluentPut("mobile", u.mobile)
                    .fluentPut("email", u.email).fluentPut("card", cards.isEmpty() ? "" : "" + cards.size())
                    .fluentPut("paymentAccount", u.paymentAccount).fluentPut("isPwd", u.isPwd)
                    .fluentPut("isEleSign", u.isEleSign).fluentPut("isGrant", u.isGrant).fluentPut("isSign", u.isSign)
                    .fluentPut("kftAccount", kft);
            if (u.risk != null) o.put("risk", u.risk);
            return o;
        });
        s.on("262", r -> {
            Store.User u = r.user();
            if (!u.pwd.equals(r.need("oldPassword"))) throw new Fail("原密码错误");
            u.pwd = r.need("password");
            return r.ok("密码修改成功");
        });
        s.on("222", r -> {
            Store.User u = r.user();
            String num = r.need("bankNumber");
            if (!num.matches("\\d{12,19}")) throw new Fail("银行卡号格式不正确");
            r.st.addCard(u, "银行卡", num, false);
            return r.ok("银行卡绑定成功").fluentPut("html", "");
        });
        s.on("264", r -> {                                  // the trade password comes from the platform's page
            Store.User u = r.user();
            u.isPwd = true;
            u.tradePwd = r.get("tradePwd");
            return r.ok("交易密码设置成功").fluentPut("html", "");
        });
        flag(s, "265", u -> u.isSign = true, "协议签署成功");
        flag(s, "634", u -> u.isSign = false, "协议已取消");
        flag(s, "270", u -> u.isEleSign = true, "电子签章认证成功");
        for (String opt : new String[]{"636", "637", "638"})
            s.on(opt, r -> {
                Store.User u = r.user();
                if (!u.isPwd) throw new Fail("请先设置交易密码");
                if (opt.equals("637") && !Objects.equals(u.tradePwd, r.get("oldTradePwd"))) throw new Fail("原交易密码错误");
                if (!opt.equals("636")) u.tradePwd = r.get("tradePwd");
                return r.ok(opt.equals("636") ? "交易密码已设置" : "交易密码已更新").fluentPut("html", "");
            });
        s.on("103", r -> {
            Store.User u = r.user();
            String email = r.need("email");
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new Fail("邮箱格式不正确");
            u.email = email;
            return r.ok("邮箱绑定成功");
        });
        s.on("104", r -> {
            JSONArray qs = new JSONArray();
            for (Object o : r.st.content.getJSONArray("riskQuestions")) {
                JSONObject q = (JSONObject) o;
                JSONArray opts = new JSONArray();
                for (Object a : q.getJSONArray("options")) opts.add(((JSONObject) a).getString("text"));
                qs.add(new JSONObject(true).fluentPut("title", q.getString("title")).fluentPut("options", opts));
            }
            return r.ok().fluentPut("questions", qs);
        });
        s.on("105", r -> {
            Store.User u = r.user();
            JSONArray qs = r.st.content.getJSONArray("riskQuestions");
            String[] answers = r.need("answers").split(",");
            if (answers.length != qs.size()) throw new Fail("请回答全部问题");
            int score = 0;
            for (int i = 0; i < answers.length; i++) {
                JSONArray opts = qs.getJSONObject(i).getJSONArray("options");
                score += opts.getJSONObject(Integer.parseInt(answers[i])).getIntValue("score");
            }
            JSONObject level = null;
            for (Object o : r.st.content.getJSONArray("riskLevels"))
                if (score >= ((JSONObject) o).getIntValue("min")) level = (JSONObject) o;
            u.risk = new JSONObject(true).fluentPut("time", Store.t(Store.now())).fluentPut("user_id", u.id)
                    .fluentPut("risk_score", score).fluentPut("risk_rule_id", level.getLongValue("id"))
                    .fluentPut("risk_level_name", level.getString("name"));
            return r.ok("评估完成：" + level.getString("name"));
        });
        s.on("106", r -> r.ok().fluentPut("htmlTitle", r.st.content.getString("quickPayTitle"))
                .fluentPut("html", r.st.content.getString("quickPayHtml")));
        s.on("107", r -> {
            Store.User u = r.user();
            if (u.isGrant) throw new Fail("已开通快捷支付");
            if (r.st.cards(u).isEmpty()) throw new Fail("请先绑定银行卡");
            u.isGrant = true;
            return r.ok("快捷支付开通成功");
        });
    }

    private static void flag(StubServer s, String opt, Consumer<Store.User> set, String msg) {
        s.on(opt, r -> {
            set.accept(r.user());
            return r.ok(msg).fluentPut("html", "");
        });
    }
}
