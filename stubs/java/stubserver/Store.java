// Part of the stand-in back-end (see StubServer): the in-memory state, seeded from seed*.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Holds every entity as public lists of Row subclasses, looked up by id with linear scans, plus a
 * content JSON of texts and rules. Ids come from the single counter seq; list() raises it to the
 * largest seeded id, so next() gives ids above those loaded so far. seeded() reads seed*.json
 * files sorted by name, appending lists and merging content. load turns seed ages in days into
 * timestamps for bids and loans, and generates each loan's bills, marking those already due as
 * paid. round keeps two decimals. plan handles repayment in five ways. A day-based term is one
 * bill with interest at apr/360 per day. Way 6 is a single payment at the end. Way 2 uses equal
 * instalments. Way 5 floors equal principal and puts the remainder in the last period: 1000 over 3
 * months gives 333, 333, 334. Any other way pays interest only, with all principal in the last
 * period. fund applies a signed amount minus its fee to the balance and records both.
 */
public class Store {
    public static final long DAY = 86400000L;
    private static final Random RND = new Random();

    public static class Row {
        public long id;
    }

    public static class User extends Row {
        public int type;                          // 0 person, 1 company
        public String mobile = "", name = "";     // name: company name (company login) or the mobile
        public String pwd = "";                   // 3DES token as sent
        public String realityName = "", idNo = "", email = "", photo = "", paymentAccount = "";
        public String businessNo = "";
        public double balance, frozen;
        public long points, inviterId, regTime;
        public boolean isPwd, isSign, isGrant, isEleSign;
        public String tradePwd;                   // set on the custody platform's page (CUNGUAN)
        public JSONObject risk;                   // last risk assessment (RiskEntity shape)
        public double[] cpsLedger = new double[3], wcLedger = new double[3];   // rebates: available, convertible, received
        public List<Long> signIns = new ArrayList<>();                        // daily sign-in times
        public JSONObject profile = new JSONObject();                         // member-info answers (256/285)
    }

    public static class Bid extends Row {
        public String title = "", bidNo = "", periodUnit = "个月", repaymentType = "";
        public double amount, minInvestAmount = 100, hasInvestedAmount, apr;
        public int period, status = 1, repaymentInt = 6, buyType = 1;   // status 1 open, 3 full, 4 repaying, 5 repaid
        public boolean preRelease, exp;                                  // exp: experience (trial) bid
        public long borrowerId, time;
        public JSONObject details;                                       // borrower profile (LoanDetailsInfo shape)

        public boolean months() {
            return "个月".equals(periodUnit);
        }

        public double remaining() {
            return Math.max(0, amount - hasInvestedAmount);
        }

        public boolean open() {
            return status == 1 && !preRelease && remaining() > 0;
        }

        /** FinancialDetailsInfo fields. */
        public JSONObject info() {
            JSONObject o = new JSONObject(true);
            o.put("bidIdSign", StubServer.sign(id, "b"));
            o.put("title", title);
            o.put("bidNo", bidNo);
            o.put("apr", apr);
            o.put("amount", (long) amount);
            o.put("minInvestAmount", (long) minInvestAmount);
            o.put("hasInvestedAmount", (long) hasInvestedAmount);
            o.put("canInvestedAmount", remaining());
            o.put("loanSchedule", amount <= 0 ? 0 : (int) Math.floor(hasInvestedAmount * 100 / amount));
            o.put("period", period);
            o.put("periodUnit", periodUnit);
            o.put("status", status == 1 && remaining() <= 0 ? 3 : status);
            o.put("preRelease", preRelease);
            o.put("repaymentInt", repaymentInt);
            o.put("repaymentType", repaymentType);
            o.put("buyType", buyType);
            return o;
        }
    }

    public static class Invest extends Row {
        public long userId, bidId, time, redPacketId, couponId, fromTransferId;
        public double amount, apr, addRate;       // addRate: coupon % on top of apr
        public int status = 4;                    // 4 repaying, 5 repaid
        public boolean transferred;               // sold on as a debt transfer
    }

    public static class InvestBill extends Row {
        public long investId, userId, bidId, receiveTime, realReceiveTime;   // realReceiveTime 0 = not yet
        public int period, totalPeriod;
        public double corpus, interest, addInterest, overdueFine;
    }

    public static class Loan extends Row {
        public long userId, bidId, releaseTime;
        public int status = 4, prepaymentStatus, partPrepaymentStatus;      // 4 repaying, 5 repaid
        public double advanceRepayment;
        public boolean agency;                                               // advanced by an institution
    }

    public static class LoanBill extends Row {
        public long loanId, userId, bidId, repaymentTime, realRepaymentTime;
        public int period, totalPeriod, status;                              // 0 unpaid, 1 partly paid, 2 paid
        public double corpus, interest, overdueFine, repaid;                 // repaid: paid so far
    }

    public static class Transfer extends Row {
        public long userId, investId, bidId, buyerId, time, endTime, transactionTime;
        public double debtAmount, price;
        public int period, status = 1;                                       // 1 on sale, 2 sold, 3 ended
        public String title = "";
    }

    public static class RedPacket extends Row {
        public long userId, time, endTime;
        public String name = "红包", source = "";
        public double amount, useRule;
        public int bidPeriod, statu = 2, limitDay;                     // statu 2 usable, 3 used, -1 expired
    }

    public static class Coupon extends Row {
        public long userId, time, endTime;
        public String source = "", status = "0";                             // "0" usable, "2" used, "3" expired
        public double rate, useRule;
        public int bidPeriod;
    }

    public static class Card extends Row {
        public long userId;
        public String bankName = "", account = "";
        public boolean isDefault;
    }

    public static class FundRecord extends Row {
        public long userId, time;
        public String kind = "", summary = "";                              // kind: recharge, withdraw, invest, ...
        public double amount, fee, balance;                                  // amount signed: + in, - out
        public int status = 1;
    }

    public static class Message extends Row {
        public long userId, time;
        public String title = "", content = "";
        public boolean read;
    }

    public static class Cps extends Row {
        public long inviterId, userId, time;
        public boolean wealth;                                               // wealth circle (else CPS)
        public double rebate, receivable, totalInvest;
        public int isUse;
    }

    public static class Goods extends Row {
        public String name = "", image = "", description = "";
        public long points;
        public int type = 1, stock;                                          // 1 entity, 0 virtual
        public double amount;
        public boolean rate;                                                 // virtual: a coupon of amount %, else a red packet of amount yuan
        public double useRule;
    }

    public long seq = 1000;
    public final List<User> users = new ArrayList<>();
    public final List<Bid> bids = new ArrayList<>();
    public final List<Invest> invests = new ArrayList<>();
    public final List<InvestBill> investBills = new ArrayList<>();
    public final List<Loan> loans = new ArrayList<>();
    public final List<LoanBill> loanBills = new ArrayList<>();
    public final List<Transfer> transfers = new ArrayList<>();
    public final List<RedPacket> redPackets = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<FundRecord> records = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Cps> cps = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public JSONObject content = new JSONObject();                           // texts/pages/option lists by key
    public final Map<String, String> smsCodes = new HashMap<>();            // mobile (or recharge smsSeq) -> last code issued
    public final Map<String, String> smsSigns = new HashMap<>();            // forgotten-password check token -> mobile
    public final Map<String, byte[]> files = new HashMap<>();               // relative path -> bytes

    /** A new 6-digit code kept under key and logged as sent to mobile (no SMS is sent). */
    public void issueSms(String key, String mobile) {
        String code = String.format("%06d", RND.nextInt(1000000));
        smsCodes.put(key, code);
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    public long next() {
        return ++seq;
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** OptTime form {"time": ms}. */
    public static JSONObject t(long ms) {
        JSONObject o = new JSONObject();
        o.put("time", ms);
        return o;
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    public static <T extends Row> T get(List<T> list, long id) {
        for (T t : list) if (t.id == id) return t;
        return null;
    }

    public User user(long id) {
        return get(users, id);
    }

    public Bid bid(long id) {
        return get(bids, id);
    }

    /** Login lookup: person by mobile, company by company name. */
    public User login(int type, String name) {
        for (User u : users) if (u.type == type && (type == 0 ? u.mobile : u.name).equals(name)) return u;
        return null;
    }

    public User byMobile(String mobile) {
        for (User u : users) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public List<Card> cards(User u) {
        List<Card> l = new ArrayList<>();
        for (Card c : cards) if (c.userId == u.id) l.add(c);
        return l;
    }

    /** Binds a card to the user; it becomes the default when asked or when it is the user's first. */
    public void addCard(User u, String bank, String account, boolean asDefault) {
        for (Card c : cards) if (c.account.equals(account)) throw new Fail("该银行卡已绑定");
        List<Card> mine = cards(u);
        if (asDefault) for (Card c : mine) c.isDefault = false;
        Card c = new Card();
        c.id = next();
        c.userId = u.id;
        c.bankName = bank;
        c.account = account;
        c.isDefault = asDefault || mine.isEmpty();
        cards.add(c);
    }

    /** Balance change with a fund record. */
    public FundRecord fund(User u, String kind, double amount, double fee, String summary) {
        u.balance = round(u.balance + amount - fee);
        FundRecord r = new FundRecord();
        r.id = next();
        r.userId = u.id;
        r.time = now();
        r.kind = kind;
        r.amount = amount;
        r.fee = fee;
        r.balance = u.balance;
        r.summary = summary;
        records.add(r);
        return r;
    }

    public static long plusMonths(long start, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        c.add(Calendar.MONTH, n);
        return c.getTimeInMillis();
    }

    /** Repayment plan as {corpus, interest, due ms} per period, by the bid's repaymentInt (app's formulas). */
    public static List<double[]> plan(double a, double apr, int n, boolean months, int way, long start) {
        List<double[]> out = new ArrayList<>();
        if (!months) {
            out.add(new double[]{a, round(a * apr / 100 / 360 * n), start + n * DAY});
            return out;
        }
        double r = apr / 1200;
        if (way == 6) {
            out.add(new double[]{a, round(a * r * n), plusMonths(start, n)});
            return out;
        }
        double rest = a, pay = r == 0 ? a / n : a * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);
        for (int i = 1; i <= n; i++) {
            double in = round(rest * r), c;
            if (i == n) c = rest;
            else if (way == 2) c = round(pay - rest * r);
            else if (way == 5) c = Math.floor(a / n);
            else c = 0;
            if (way != 2 && way != 5) in = round(a * r);
            rest = round(rest - c);
            out.add(new double[]{round(c), in, plusMonths(start, i)});
        }
        return out;
    }

    /** Adds the borrower bills of a loan from its bid; bills already due count as paid. */
    public void addLoanBills(Loan l) {
        Bid b = bid(l.bidId);
        List<double[]> p = plan(b.amount, b.apr, b.period, b.months(), b.repaymentInt, l.releaseTime);
        for (int i = 0; i < p.size(); i++) {
            LoanBill lb = new LoanBill();
            lb.id = next();
            lb.loanId = l.id;
            lb.userId = l.userId;
            lb.bidId = l.bidId;
            lb.period = i + 1;
            lb.totalPeriod = p.size();
            lb.corpus = p.get(i)[0];
            lb.interest = p.get(i)[1];
            lb.repaymentTime = (long) p.get(i)[2];
            if (lb.repaymentTime < now()) {
                lb.status = 2;
                lb.realRepaymentTime = lb.repaymentTime;
            }
            loanBills.add(lb);
        }
    }

    static File seedDir() {
        String p = System.getProperty("sp2p.seedDir");
        if (p != null) return new File(p);
        File f = new File("stubs/java/stubserver");
        if (f.isDirectory()) return f;
        try {
            File c = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return new File(c.getParentFile().getParentFile(), "stubs/java/stubserver");
        } catch (Exception e) {
            return f;
        }
    }

    /** A store loaded from every seed*.json in the seed dir (lists appended, content merged). */
    public static Store seeded() throws IOException {
        Store s = new Store();
        File[] fs = seedDir().listFiles((d, n) -> n.startsWith("seed") && n.endsWith(".json"));
        if (fs == null || fs.length == 0) throw new IOException("no seed*.json in " + seedDir().getAbsolutePath());
        Arrays.sort(fs);
        for (File f : fs) s.load(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        return s;
    }

    void load(JSONObject j) {
        long now = now();
        if (j.containsKey("content")) content.putAll(j.getJSONObject("content"));
        users.addAll(list(j, "users", User.class));
        for (Bid b : list(j, "bids", Bid.class)) {
            b.time = now - b.time * DAY;                  // seed gives age in days
            bids.add(b);
        }
        redPackets.addAll(list(j, "redPackets", RedPacket.class));
        coupons.addAll(list(j, "coupons", Coupon.class));
        messages.addAll(list(j, "messages", Message.class));
        goods.addAll(list(j, "goods", Goods.class));
        for (Loan l : list(j, "loans", Loan.class)) {
            l.releaseTime = now - l.releaseTime * DAY;    // seed gives age in days
            loans.add(l);
            addLoanBills(l);
        }
        for (User u : users) if (u.regTime == 0) u.regTime = now;
    }

    private <T extends Row> List<T> list(JSONObject j, String key, Class<T> c) {
        JSONArray a = j.getJSONArray(key);
        List<T> l = a == null ? new ArrayList<>() : a.toJavaList(c);
        for (T t : l) seq = Math.max(seq, t.id);
        return l;
    }
}
