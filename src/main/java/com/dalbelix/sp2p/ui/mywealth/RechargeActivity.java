/*
 * Recharges the user's account from a bound bank card, confirmed by an SMS code. onCreate wires
 * the views and loads recharge settings with OPT 216, which supplies the minimum amount, the card
 * list and the default card's account in bankAccount. Tapping the card row opens a wheel of cards,
 * or BankCardActivity when none is bound. The code button requests OPT 268, stores smsSeq and
 * starts a 60-second countdown on success. The confirm button hands amount, account, smsSeq and
 * code to WebDataManager.recharge. onActivityResult handles returns from launched screens, and a
 * BusRegister event reloads the settings.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRegister;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.entites.RechargeBankCardInfo;
import com.dalbelix.sp2p.entites.WithDrawDespoitInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankWheelDialog;
import com.dalbelix.sp2p.widget.ButtonsCd;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    Button get_verification_btn;
    /**
     * 充值
     */
    private Button mRechargeBtn;
    /**
     * 充值金额
     */
    private EditText mRechargeAmountEdt;
    /**
     * 选择银行帐户
     */
    private TextView mBankAccountTxt;
    /**
     * 充值最低充值金额
     */
    private TextView mRechargeLowest;

    /**
     * 银行卡list
     */
    private List<RechargeBankCardInfo> bankCardInfoList;
    /**
     * 是否绑定银行卡
     */
    private boolean isBindBankCard = false;
    /**
     * 银行账户(默认账户)
     */
    String bankAccount = "";
    /**
     * Taken from "rechargeLowest" in the OPT 216 reply and only displayed; the typed amount is not
     * compared with it here.
     */
    private int rechargeLowest;
    private WithDrawDespoitInfo withDrawDespoitInfo;
    /**
     * Set only by a successful OPT 268 reply and passed to recharge. It stays empty until then.
     */
    String smsSeq = "";
    String authCode = "";
    private BankWheelDialog dialog;
    private List<String> wheelDataList;
    /**
     * Maps each wheel label to its full account number. setWheelData rebuilds it, so a label
     * picked in the dialog resolves back to an account.
     */
    private Map<String, String> map;
    EditText recharge_code_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_recharge);
        setupView();
        // The card row is wired here rather than in setupView, but it shares the same onClick.
        find(R.id.select_bank_card_layout).setOnClickListener(this);
        // rechargeRead also runs after a card is bound (request 104) and on each BusRegister
        // event.
        rechargeRead();

    }


    private void setupView() {
        mRechargeAmountEdt = find(R.id.recharge_amount_edt);
        mRechargeLowest = find(R.id.recharge_lowest_txt);
        mRechargeBtn = find(R.id.confim_btn);
        recharge_code_edt = find(R.id.recharge_code_edt);
        mBankAccountTxt = find(R.id.bank_account_txt);
        get_verification_btn = find(R.id.get_verification_btn);

        mRechargeBtn.setOnClickListener(this);
        get_verification_btn.setOnClickListener(this);


        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.recharge);
        titleManager.setRightLayout(R.string.recharge_records, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "recharge");
                UiManager.switcher(RechargeActivity.this, map, RechargeWithDrawRecordsActivity.class);
            }
        });
    }

    private void rechargeRead() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("OPT", "216");
        paramsMap.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, paramsMap, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // optInt gives 0 when the key is missing, so the label then reads 0.
                rechargeLowest = obj.optInt("rechargeLowest");
                mRechargeLowest.setText("最低充值金额" + rechargeLowest + "元");
                withDrawDespoitInfo = FastJsonUtils.getBean(obj.toString(), WithDrawDespoitInfo.class);
                // A null or empty list leaves isBindBankCard false, so tapping the card row opens
                // BankCardActivity instead of the wheel.
                bankCardInfoList = withDrawDespoitInfo.getUserBankList();
                if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
                    isBindBankCard = true;
                    mBankAccountTxt.setText(findDefaultCard());
                } else {
                    isBindBankCard = false;
                    mBankAccountTxt.setText("点击绑定银行卡");
                    bankAccount = "";
                }

            }
        }, null);
    }

    /**
     * Picks the first card whose status is "TYPE_DEFAULT", stores its raw account in bankAccount
     * and returns a label. If there are no cards or no default card, it clears bankAccount and
     * returns the bind prompt. Accounts that are empty or five characters or fewer are shown
     * whole.
     */
    private String findDefaultCard() {
        if (bankCardInfoList != null && bankCardInfoList.size() > 0) {
            for (RechargeBankCardInfo bankCardInfo : bankCardInfoList) {
                if ("TYPE_DEFAULT".equals(bankCardInfo.getStatus())) {
                    bankAccount = bankCardInfo.getAccount();
                    if (StringUtils.isEmpty(bankAccount) || bankAccount.length() <= 5)
                        return "支付方式" + bankAccount;
                    // For a 16-character account, parseHint receives the bounds 4 and 11.
                    return "支付方式" + StringUtils.parseHint(bankCardInfo.getAccount(), 4, bankCardInfo.getAccount().length() - 5);
                }
            }
            bankAccount = "";
            return "点击绑定银行卡";
        } else {
            bankAccount = "";
            return "点击绑定银行卡";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 with non-null data is handled; every other result is ignored.
        if (data != null && resultCode == 1) {
            switch (requestCode) {
                case 102:
                    T.showToast(context, "开户成功");
                    break;
                case 104:
                    T.showToast(context, "绑卡成功");
                    rechargeRead();
                    break;
                // Any request code other than 102 and 104 counts as a finished recharge. The code
                // opens the result screen, posts BusUser, returns result 1 to its caller and
                // closes.
                default:
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("type", "recharge");
                    UiManager.switcher(this, map, ResultDetailsActivity.class);
                    EventBus.getDefault().post(new BusUser());
                    setResult(1);
                    context.finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_bank_card_layout:
                if (isBindBankCard) {
                    showBinkCardList();
                } else {
                    UiManager.switcher(this, BankCardActivity.class, 0);
                }
                break;
            case R.id.get_verification_btn:
                // The amount is only checked for emptiness and goes to the server as typed.
                if (StringUtils.isEmpty(mRechargeAmountEdt.getText().toString())) {
                    T.showShort(context, "请输入充值金额");
                    return;
                }
                getVerifyCode(context, get_verification_btn, mRechargeAmountEdt.getText().toString());
                break;

            case R.id.confim_btn://充值
                if (StringUtils.isEmpty(mRechargeAmountEdt.getText().toString())) {
                    T.showShort(context, "请输入充值金额");
                    return;
                }
                // bankAccount stays empty until a default card is found or a card is picked from
                // the wheel.
                if (org.apache.commons.lang3.StringUtils.isEmpty(bankAccount)) {
                    T.showShort(context, "请选择银行卡");
                    return;
                }
                // The typed code is sent unchecked, together with the smsSeq stored by the last
                // successful code request.
                WebDataManager.recharge(this, mRechargeAmountEdt.getText().toString(), bankAccount, smsSeq, recharge_code_edt.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Disables the button at once so it cannot be tapped again while waiting. The callback turns
     * the reply code into a message: code 1 becomes what = 200 and saves smsSeq, and any other
     * code is passed through. The handler starts a ButtonsCd of 60000 ms in 1000 ms ticks for 200
     * and re-enables the button otherwise.
     */
    public void getVerifyCode(final Context context, final TextView verifyButton, String amount) {
        verifyButton.setEnabled(false);
        // A Handler built without a Looper binds to the calling thread's looper. Since
        // getVerifyCode is called from onClick, its messages run on the main thread, where the
        // button can be changed.
        final Handler hand = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 200) {
                    //开始倒计时
                    ButtonsCd cds = new ButtonsCd(60 * 1000, 1000, verifyButton);
                    cds.start();
                } else {
                    verifyButton.setEnabled(true);
                }
            }
        };
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("OPT", "268");
        paramsMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        paramsMap.put("amount", amount);
        NetWorkUtil.volleyHttpGetOnlyOneWithFail(context, paramsMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                int code = obj.optInt("code");
                Message msg = Message.obtain();
                if (code == 1) {
                    msg.what = 200;
                    smsSeq = obj.optString("smsSeq");
                } else {
                    msg.what = code;
                }
                hand.sendMessage(msg);
            }
        }, null);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * greenrobot EventBus delivers each BusRegister post here on the main thread, reloading the
     * settings and the card list.
     */
    public void onEventMainThread(BusRegister busRegister) {
        rechargeRead();
    }

    /**
     * The labels are rebuilt on every call. The dialog opens only when the first label is
     * non-empty, and it is preselected on that label.
     */
    private void showBinkCardList() {
        setWheelData();
        if (!StringUtils.isEmpty(wheelDataList.get(0))) {
            dialog = new BankWheelDialog(this, wheelDataList, wheelDataList.get(0));
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {

                @Override
                public void onClick(String str) {
                    // Labels that collide, such as the same bank with the same masked account, map
                    // to the later card's account. The choice is masked the same way as in
                    // findDefaultCard.
                    bankAccount = map.get(str);
                    if (StringUtils.isEmpty(bankAccount) || bankAccount.length() <= 5) {
                        mBankAccountTxt.setText("支付方式" + bankAccount);
                    } else {
                        mBankAccountTxt.setText("支付方式" + StringUtils.parseHint(bankAccount, 4, bankAccount.length() - 5));
                    }
                }
            });
        }
    }

    /**
     * Called only when isBindBankCard is true, so bankCardInfoList is non-null and non-empty here.
     * Each label is the bank name followed by the account in parentheses, masked by parseHint when
     * it is longer than five characters.
     */
    private void setWheelData() {
        wheelDataList = new ArrayList<>();
        map = new HashMap<>();
        for (int i = 0; i < bankCardInfoList.size(); i++) {
            RechargeBankCardInfo bankCardInfo = bankCardInfoList.get(i);
            if (StringUtils.isEmpty(bankCardInfo.getAccount()) || bankCardInfo.getAccount().length() <= 5) {
                wheelDataList.add(bankCardInfo.getBank_name() + "(" + bankCardInfo.getAccount() + ")");
                map.put(bankCardInfo.getBank_name() + "(" + bankCardInfo.getAccount() + ")", bankCardInfo.getAccount());
            } else {
                wheelDataList.add(bankCardInfo.getBank_name() + "(" + StringUtils.parseHint(bankCardInfo.getAccount(), 4, bankCardInfo.getAccount().length() - 5) + ")");
                map.put(bankCardInfo.getBank_name() + "(" + StringUtils.parseHint(bankCardInfo.getAccount(), 4, bankCardInfo.getAccount().length() - 5) + ")", bankCardInfo.getAccount());
            }
        }
    }

}
