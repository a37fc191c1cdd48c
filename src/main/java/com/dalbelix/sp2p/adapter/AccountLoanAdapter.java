/*
 * Binds each MyLoanInfo row of the borrower's loan list to the same expandable item_assert_bids
 * layout the investment list uses. It uses the same accordion logic for the detail and bill panels
 * and the same lazy, position-keyed bill cache. It also works out the labels and enabled state of
 * the full and partial prepayment buttons from repayment_type, status, prepayment_status and
 * part_prepayment_status. Taps on those buttons open NewPrePaymentActivity or
 * PartPrePaymentActivity. Transfer and additional interest do not apply to loans, so they are
 * hidden, and bills are fetched by bidId with OPT 234.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.entites.MyLoanInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.NewPrePaymentActivity;
import com.dalbelix.sp2p.ui.mywealth.PartPrePaymentActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的账户-借款列表
 */
public class AccountLoanAdapter extends BaseP2pAdapter<MyLoanInfo> {
    /**
     * Loan bill lists keyed by row position, filled by loadingBill. A null entry makes the
     * bill-count tap send a request.
     */
    SparseArray<List<LoanBillInfo>> sparseArray = new SparseArray<>();
    private boolean isInit;

    public AccountLoanAdapter(Context ct, List<MyLoanInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view, so each state below is set again on every
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_assert_bids, parent, false);
        }
        final MyLoanInfo entity = list.get(position);

        final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
        final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
        final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
        final ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);

        TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
        TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);

        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
        TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
        TextView tvTansfer = ViewHolderUtil.get(convertView, R.id.tvTransfer);
        // Loan rows never offer transfer.
        tvTansfer.setVisibility(View.GONE);
        final TextView tvPrePayment = ViewHolderUtil.get(convertView, R.id.tvPrePayment);
        final TextView tvPartPrePayment = ViewHolderUtil.get(convertView, R.id.tvPartPrePayment);
        LinearLayout addtionalInterestLayout = ViewHolderUtil.get(convertView, R.id.addtionalInterestLayout);
        // The additional-interest row is always hidden for loans.
        addtionalInterestLayout.setVisibility(View.GONE);

        // These three values are captured as finals, so the click handlers below act on the status
        // at bind time, not at tap time.
        final int repayment_type = entity.getRepayment_type();//还款方式
        final int prepayment_status = entity.getPrepayment_status();// 提前还款 状态
        final int part_prepayment_status = entity.getPart_prepayment_status() ;// 部分提前还款 状态

        // The prepayment buttons can be used only when repayment_type is not 2 and the loan status
        // is 4. Otherwise both are disabled and their text is left as it was.
        if (repayment_type != 2 && entity.getStatus() == 4) {

            // Sets the full-prepayment button. Status 2 gives an enabled "提前还款". Status 1 shows
            // the pending text and disables both buttons. Any other value outside 0 and 3 in
            // either status disables it. When both statuses are 0 or 3, the apply text is shown
            // and the button is enabled. For example, prepayment 2 with partial 0 gives an enabled
            // full button.
            if (prepayment_status == 2) {

                tvPrePayment.setText("提前还款");
                tvPrePayment.setEnabled(true);

            }else if(prepayment_status == 1){
                tvPrePayment.setText("提前还款申请中");
                tvPrePayment.setEnabled(false);
                tvPartPrePayment.setEnabled(false);
            }else if((prepayment_status != 0 && prepayment_status != 3) || (part_prepayment_status != 0 && part_prepayment_status != 3)){
                tvPrePayment.setText("提前还款");
                tvPrePayment.setEnabled(false);
            }else {
                tvPrePayment.setText("提前还款申请");
                tvPrePayment.setEnabled(true);
            }

            // Runs after the full-prepayment block, so a pending partial request (status 1)
            // disables the full button even when the first block enabled it. For example, full 0
            // with partial 1 gives the pending partial text and two disabled buttons. Full 2 with
            // partial 0 falls to the third branch and disables partial.
            if(part_prepayment_status == 1){
                tvPartPrePayment.setText("部分提前还款申请中");
                tvPartPrePayment.setEnabled(false);
                tvPrePayment.setEnabled(false);
            }else if(part_prepayment_status == 2) {
                tvPartPrePayment.setText("部分提前还款");
                tvPartPrePayment.setEnabled(true);
            }else if((prepayment_status != 0 && prepayment_status != 3) || (part_prepayment_status != 0 && part_prepayment_status != 3)){
                tvPartPrePayment.setText("部分提前还款");
                tvPartPrePayment.setEnabled(false);
            }else {
                tvPartPrePayment.setText("部分提前还款申请");
                tvPartPrePayment.setEnabled(true);
            }

        } else {
            tvPrePayment.setEnabled(false);
            tvPartPrePayment.setEnabled(false);
        }

        tvTitle.setText(entity.getBidNo() + " " + entity.getTitle());

        amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
        periodTxt.setText(entity.getPeriod() + entity.getPeriodUnit());
        repaymentTypeTxt.setText(entity.getRepaymentType());
        // A release time of 0 shows the dashed placeholder.
        timeTxt.setText(entity.getReleaseTime() == 0 ? "- - - -" :(TimeUtils.getTime(entity.getReleaseTime())));
        statusTxt.setText(entity.getStatusStr());
        contractTxt.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5);
        // Repaid and total repayment bills after the "bill" label, for example the label followed
        // by "2/6".
        tvBillCount.setText(ct.getString(R.string.bill) + entity.has_repayment_bill + "/" + entity.total_repayment_bill);

        // Closes both panels of every other row, toggles this row's detail panel, and rebinds so
        // the rows that were closed redraw.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MyLoanInfo ent : list) {
                    if (list.indexOf(ent) != position) {
                        ent.isTopExpand = false;
                        ent.isBottomExpand = false;
                    }
                }
                entity.isTopExpand = !entity.isTopExpand;
                lyDetail.setVisibility(!entity.isTopExpand ? View.GONE : View.VISIBLE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                notifyDataSetChanged();
            }
        });

        // Reapplied on each bind, because click handlers only change the view they were bound to.
        lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

        // A cached list gets a new LoanBillAdapter each bind, so a recycled ListView shows this
        // position's bills.
        if (sparseArray.get(position) != null) {
            LoanBillAdapter adapter = new LoanBillAdapter(ct, sparseArray.get(position));
            expandList.setAdapter(adapter);
        }

        // Toggles the bill list and fetches only on a cache miss. The response calls
        // notifyDataSetChanged again once the data is stored.
        tvBillCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (MyLoanInfo ent : list) {
                    if (list.indexOf(ent) != position) {
                        ent.isTopExpand = false;
                        ent.isBottomExpand = false;
                    }
                }
                entity.isBottomExpand = !entity.isBottomExpand;
                expandList.setVisibility(!entity.isBottomExpand ? View.GONE : View.VISIBLE);
                arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                if (sparseArray.get(position) == null) {
                    loadingBill(position, expandList);
                }
                notifyDataSetChanged();
            }
        });
        // Restores the bill-arrow icon from the flag on each bind.
        arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
        expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);

        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
                // Reads from the position's cached list. A null bill entry is skipped, and no
                // screen is opened for it.
                LoanBillInfo loanBillInfo = sparseArray.get(position).get(subPos);
                if (loanBillInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("billIdSign", loanBillInfo.getBillIdSign());
                    map.put("bidId", loanBillInfo.getBidId());
                    UiManager.switcher(ct, map, LoanBillDetailsActivity.class);
                }
            }
        });

        contractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", BaseApplication.getInstance().getString(R.string.contract));
                map.put("bidId", entity.getBidId());
                // Loan contracts send pactType as the string "0".
                map.put("pactType", "0");// 合同类型
                UiManager.switcher(ct, map, WebView2Activity.class);
            }
        });

        // Status 2 (partial prepayment approved) opens NewPrePaymentActivity with isPart true and
        // the advance_repayment amount as a string. Any other status opens PartPrePaymentActivity
        // with the loan amount. That amount comes from Double.parseDouble, which throws on a null
        // or non-numeric getAmount.
        tvPartPrePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (part_prepayment_status == 2) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("bidId", entity.getBidId());
                    map.put("amount", entity.getAdvance_repayment() + "");
                    map.put("isPart", true);
                    map.put("part_prepayment_status", 2);
                    UiManager.switcher(ct, map, NewPrePaymentActivity.class);
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("bidId", entity.getBidId());
                    map.put("amount", Double.parseDouble(entity.getAmount()));
                    UiManager.switcher(ct, map, PartPrePaymentActivity.class);
                }
            }
        });

        // Full prepayment always opens NewPrePaymentActivity with only bidId, and no isPart flag.
        tvPrePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("bidId", entity.getBidId());
                UiManager.switcher(ct, map, NewPrePaymentActivity.class);
            }
        });

        return convertView;
    }

    /**
     * Only stores the flag passed in.
     */
    public void setInitStatus(boolean isInit) {
        this.isInit = isInit;
    }

    /**
     * Requests this loan's repayment bills with OPT 234. It sends bidId as returned by getBidId
     * and the signed user id, and reads them from the "records" array. A missing array or a null
     * parse leaves the cache empty, so the next tap sends the request again. No error callback is
     * passed.
     */
    private void loadingBill(final int position, final ListViewForScrollView expandList) {
        MyLoanInfo myLoanInfo = list.get(position);
        LoginManager.isLogin(ct);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "234");
        map.put("bidId", myLoanInfo.getBidId());
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                JSONArray array = obj.optJSONArray("records");
                if (array != null) {
                    List<LoanBillInfo> assertBillList = FastJsonUtils.getBeans(array.toString(), LoanBillInfo.class);
                    if (assertBillList != null) {
                        // The list is cached before the adapter is set, so item clicks and later
                        // binds can read it by position.
                        sparseArray.put(position, assertBillList);
                        LoanBillAdapter adapter = new LoanBillAdapter(ct, assertBillList);
                        expandList.setAdapter(adapter);
                        notifyDataSetChanged();
                    }
                }
            }
        }, null);
    }
}
