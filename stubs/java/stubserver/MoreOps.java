// Part of the stand-in back-end (see StubServer): the More tab (hotline, about us, version) and the
// information columns (720 list, 710 content by showType = column_no, 711 defaulter details).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Registers handlers on the server by opt code; each one reads the shared store's content JSON and
 * returns an ok() reply. 710 finds a column by column_no and branches on its column_key. "data"
 * builds six cells of totals from the store's lists. "people" pages the column's fixed array.
 * "breach" works out overdue days, fine and total for each row from dueDate against today, and
 * filters the rows by year. Any other key returns the column's html. 711 searches the breach
 * columns for a row by id and throws Fail when none matches.
 */
class MoreOps {
    static void register(StubServer s) {
        s.on("421", r -> r.ok().fluentPut("companyTel", r.st.content.getString("companyTel")));
        s.on("411", r -> r.ok().fluentPut("html", r.st.content.getString("aboutUsHtml")));
        s.on("423", r -> r.ok().fluentPut("version", r.st.content.getString("appVersion"))
                .fluentPut("promotionType", r.st.content.getBooleanValue("forceUpdate"))
                .fluentPut("apk_path", r.st.content.getString("apkPath")));
        s.on("720", r -> {
            JSONArray list = new JSONArray();
            for (Object o : columns(r)) {
                JSONObject c = (JSONObject) o;
                list.add(new JSONObject(true).fluentPut("column_no", c.get("column_no")).fluentPut("column_key", c.get("column_key"))
                        .fluentPut("name", c.get("name")));
            }
            return r.ok().fluentPut("list", list);
        });
        s.on("710", r -> {
            JSONObject c = column(r, r.need("showType"));
            switch (c.getString("column_key")) {
                case "data":
                    return r.ok().fluentPut("publishTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                            .fluentPut("mainData", new JSONObject().fluentPut("page", r.page(data(r.st))));
                case "people":
                    return r.ok().fluentPut("mainData", new JSONObject().fluentPut("page", r.page(c.getJSONArray("page"))));
                case "breach": {
                    String year = r.get("year");
                    Set<String> years = new TreeSet<>((a, b) -> b.compareTo(a));
                    List<Object> rows = new ArrayList<>();
                    for (Object o : c.getJSONArray("page")) {
                        JSONObject d = defaulter(r.st, (JSONObject) o);
                        years.add(d.getString("year"));
                        if (year == null || year.equals(d.getString("year"))) rows.add(d);
                    }
                    return r.ok().fluentPut("mainData", r.page(rows)).fluentPut("yearDate", years);
                }
                default:
                    return r.ok().fluentPut("html", c.getString("html")).fluentPut("mainData", c.getString("html"));
            }
        });
        s.on("711", r -> {
            String id = r.need("id");
            for (Object o : columns(r)) {
                JSONObject c = (JSONObject) o;
                if (!"breach".equals(c.getString("column_key"))) continue;
                for (Object p : c.getJSONArray("page")) {
                    JSONObject d = (JSONObject) p;
                    if (!id.equals(d.getString("id"))) continue;
                    JSONObject out = r.ok().fluentPutAll(defaulter(r.st, d)).fluentPut("breachName", d.getString("name"));
                    JSONArray pics = new JSONArray();
                    for (Object u : d.getJSONArray("pics")) pics.add(new JSONObject().fluentPut("picUrl", u));
                    return out.fluentPut("picUrl", pics);
                }
            }
            throw new Fail("违约记录不存在");
        });
    }

    private static JSONArray columns(Req r) {
        return r.st.content.getJSONArray("columns");
    }

    private static JSONObject column(Req r, String showType) {
        for (Object o : columns(r)) if (showType.equals(((JSONObject) o).getString("column_no"))) return (JSONObject) o;
        throw new Fail("栏目不存在");
    }

    /** A defaulter row with the days overdue since dueDate and the fine and total owed as of today. */
    private static JSONObject defaulter(Store st, JSONObject d) throws Exception {
        long due = new SimpleDateFormat("yyyy-MM-dd").parse(d.getString("dueDate")).getTime();
        int days = (int) Math.max(0, (Store.now() - due) / Store.DAY);
        double corpus = d.getDoubleValue("repayment_corpus"), fine = Store.round(corpus * st.content.getDoubleValue("overdueFineRate") * days);
        JSONObject o = new JSONObject(true);
        o.putAll(d);
        return o.fluentPut("year", d.getString("dueDate").substring(0, 4)).fluentPut("overdueday", days).fluentPut("overdueinterest", fine)
                .fluentPut("total_amount", Store.round(corpus + d.getDoubleValue("repayment_interest") + fine));
    }

    /** The operating-data grid, computed from the store. */
    private static List<JSONObject> data(Store st) {
        double volume = 0, owed = 0;
        int open = 0;
        for (Store.Bid b : st.bids) {
            volume += b.hasInvestedAmount;
            if (b.open()) open++;
        }
        for (Store.LoanBill b : st.loanBills) if (b.status != 2) owed += b.corpus - b.repaid;
        Set<Long> borrowers = new HashSet<>();
        for (Store.Loan l : st.loans) borrowers.add(l.userId);
        List<JSONObject> out = new ArrayList<>();
        out.add(cell("累计成交额", String.format("%.2f元", volume)));
        out.add(cell("借款余额", String.format("%.2f元", Store.round(owed))));
        out.add(cell("注册用户数", st.users.size() + "人"));
        out.add(cell("累计出借笔数", st.invests.size() + "笔"));
        out.add(cell("借款人数", borrowers.size() + "人"));
        out.add(cell("在售项目", open + "个"));
        return out;
    }

    private static JSONObject cell(String title, String value) {
        return new JSONObject(true).fluentPut("title", title).fluentPut("description", "<b>" + value + "</b>");
    }
}
