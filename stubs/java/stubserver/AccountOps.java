// Part of the stand-in back-end (see StubServer): login, SMS codes, registration, password reset, open account.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

class AccountOps {
    static void register(StubServer s) {
        s.on("101", r -> {
            int type = "1".equals(r.get("loginType")) ? 1 : 0;
            Store.User u = r.st.login(type, r.need("name"));
            if (u == null) throw new Fail(type == 0 ? "该手机号未注册" : "该企业未注册");
            if (!u.pwd.equals(r.need("pwd"))) throw new Fail("密码错误");
            return r.ok("登录成功").fluentPut("userId", StubServer.sign(u.id, "user")).fluentPut("userType", "" + u.type);
        });
        s.on("102", r -> {
            r.st.issueSms(r.need("mobile"), r.need("mobile"));
            return r.ok("验证码已发送");
        });
        s.on("115", r -> r.ok().fluentPut("title", r.st.content.getString("agreementTitle")));
        s.on("112", r -> r.ok().fluentPut("htmlTitle", r.st.content.getString("agreementTitle"))
                .fluentPut("html", r.st.content.getString("agreementHtml")));
        s.on("113", r -> {
            String mobile = r.need("mobile"), pwd = r.need("password");
            if (r.st.byMobile(mobile) != null) throw new Fail("该手机号已注册");
            checkCode(r, mobile);
            Store.User u = newUser(r, 0, mobile, mobile, pwd);
            r.st.smsCodes.remove(mobile);
            return r.ok("注册成功").fluentPut("userId", StubServer.sign(u.id, "user")).fluentPut("html", "");
        });
        s.on("131", r -> {
            String name = r.need("bussiness_name"), no = r.need("bussiness_no"), pwd = r.need("password"), mobile = r.need("mobile");
            if (r.st.login(1, name) != null) throw new Fail("该企业已注册");
            if (r.st.byMobile(mobile) != null) throw new Fail("该手机号已注册");
            checkCode(r, mobile);
            Store.User u = newUser(r, 1, mobile, name, pwd);
            r.st.smsCodes.remove(mobile);
            u.businessNo = no;
            return r.ok("注册成功").fluentPut("userId", StubServer.sign(u.id, "user")).fluentPut("userType", "1");
        });
        s.on("120", r -> {
            String mobile = r.need("mobile");
            if (r.st.byMobile(mobile) == null) throw new Fail("该手机号未注册");
            checkCode(r, mobile);
            r.st.smsCodes.remove(mobile);
            String sign = UUID.randomUUID().toString().replace("-", "");
            r.st.smsSigns.put(sign, mobile);
            return r.ok("验证成功").fluentPut("smsCodeSign", sign).fluentPut("scene", "forgetPwd");
        });
        s.on("122", r -> {
            String mobile = r.need("mobile"), pwd = r.need("newPassword"), sign = r.need("smsCodeSign");
            if (!mobile.equals(r.st.smsSigns.get(sign))) throw new Fail("验证已失效，请重新获取验证码");
            r.st.byMobile(mobile).pwd = pwd;
            r.st.smsSigns.remove(sign);
            return r.ok("密码重置成功");
        });
        s.on("600", r -> {
            Store.User u = r.user();
            JSONObject o = r.ok();
            if ("1".equals(r.get("type"))) return o.fluentPut("realityName", u.realityName).fluentPut("idNo", u.idNo);
            if (u.type == 1) o.fluentPut("company_name", u.name).fluentPut("business_code", u.businessNo);
            return o;
        });
        s.on("601", r -> {
            Store.User u = r.user();
            if ("1".equals(r.get("type"))) {
                String name = r.need("realityName"), no = r.need("idNo");
                if (!no.matches("\\d{17}[\\dXx]")) throw new Fail("身份证号格式不正确");
                u.realityName = name;
                u.idNo = no;
                return r.ok("实名认证成功").fluentPut("html", "");
            }
            String name = r.need("enterprise_name"), no = r.need("enterprise_id_no");
            if (!u.paymentAccount.isEmpty()) throw new Fail("已开通资金托管账户");
            u.realityName = name;
            u.businessNo = no;
            u.paymentAccount = "P" + u.id;
            return r.ok("开户成功").fluentPut("html", "");
        });
        s.on("128", r -> r.ok().fluentPut("bankMap", r.st.content.getJSONArray("banks"))
                .fluentPut("proCityList", r.st.content.getJSONArray("cities")));
        s.on("129", r -> {
            String prov = r.need("provinceId");
            JSONArray out = new JSONArray();
            for (Object c : r.st.content.getJSONArray("cities"))
                if (prov.equals(((JSONObject) c).getString("prov_num"))) out.add(c);
            return r.ok().fluentPut("cityList", out);
        });
        s.on("114", r -> {
            Store.User u = r.user();
            if (!u.paymentAccount.isEmpty()) throw new Fail("已开通资金托管账户");
            String num = r.get("bankNum");
            if (num != null) {
                String bank = null, code = r.need("bankType");
                r.need("provNum");
                r.need("cityNum");
                for (Object b : r.st.content.getJSONArray("banks"))
                    if (code.equals(((JSONObject) b).getString("code"))) bank = ((JSONObject) b).getString("name");
                if (bank == null) throw new Fail("不支持该银行");
                r.st.addCard(u, bank, num, true);
            }
            u.paymentAccount = "P" + u.id;
            return r.ok("开户成功").fluentPut("html", "");
        });
    }

    private static void checkCode(Req r, String mobile) {
        String code = r.need("verificationCode");
        if (!code.equals(r.st.smsCodes.get(mobile))) throw new Fail("验证码错误");
    }

    private static Store.User newUser(Req r, int type, String mobile, String name, String pwd) {
        Store.User inviter = null;
        String inv = r.get("invitationCode");
        if (inv != null) {
            inviter = r.st.byMobile(inv);
            if (inviter == null) inviter = r.st.user(StubServer.resolve(inv, "user"));
            if (inviter == null) throw new Fail("邀请码不存在");
        }
        Store.User u = new Store.User();
        u.id = r.st.next();
        u.type = type;
        u.mobile = mobile;
        u.name = name;
        u.pwd = pwd;
        u.regTime = Store.now();
        if (inviter != null) u.inviterId = inviter.id;
        r.st.users.add(u);
        return u;
    }
}
