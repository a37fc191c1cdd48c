/*
 * Lists institutional-quota bids, one row per InstitutionalInfo, using the list, context and
 * inflater from BaseP2pAdapter. Each row shows formatted amount, rate, release time, period,
 * status and repayment type, plus two expandable sections: the title toggles a detail panel and
 * the bill count toggles an embedded bill list fetched over the network. Expansion state is stored
 * on the entities (isTopExpand, isBottomExpand), so it survives view recycling and is reapplied in
 * every getView; opening a section collapses every other row. Fetched bills go into the
 * adapter-wide assertBillList, which the bill-list click handler reads to open bill details.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.entites.InstitutionalInfo;
import com.dalbelix.sp2p.entites.LoanBillInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.LoanBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.NewPrePaymentActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstitutionalLoanAdapter extends BaseP2pAdapter<InstitutionalInfo> {

    private boolean isInit;

    /**
     * Shared by all rows: holds the bills from the latest loadingBill response, whichever row
     * asked for them, and is replaced whole on each response rather than merged.
     */
    List<LoanBillInfo> assertBillList = new ArrayList<LoanBillInfo>();

    public InstitutionalLoanAdapter(Context ct, List<InstitutionalInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its children are fetched through ViewHolderUtil on every
        // call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_institutional_bids, parent, false);
        }

        final InstitutionalInfo entity = list.get(position);
        final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
        final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
        final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
        final ListViewForScrollView expandList = ViewHolderUtil.get(convertView, R.id.bill_list);
        final TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
        final TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);

        final TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        final TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        final TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        final TextView repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
        final TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        final TextView statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
        final TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
        final TextView tvTransfer = ViewHolderUtil.get(convertView, R.id.tvTransfer);
        final TextView tvPrePayment = ViewHolderUtil.get(convertView, R.id.tvPrePayment);
        final TextView tvPartPrePayment = ViewHolderUtil.get(convertView, R.id.tvPartPrePayment);

        final LinearLayout addtionalInterestLayout = ViewHolderUtil.get(convertView, R.id.addtionalInterestLayout);
        // Hidden on every bind regardless of the data.
        addtionalInterestLayout.setVisibility(View.GONE);
        tvTransfer.setVisibility(View.GONE);   //机构额度隐藏债权转让

        //投资标题
        tvTitle.setText(entity.getBid_no() + " " + entity.getTitle());
        amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
        // A release time of 0 is shown as a dash placeholder instead of being converted to a date.
        timeTxt.setText(entity.getRelease_time() == 0 ? "- - - -" : TimeUtils.getTime(entity.getRelease_time()));
        // Shows repaid over total bills, e.g. has_repayment_bill 3 and total_repayment_bill 12
        // render as the bill label followed by "3/12".
        tvBillCount.setText(ct.getString(R.string.bill) + entity.has_repayment_bill + "/" + entity.total_repayment_bill);
        String periodUnit = entity.getPeriod_unit();
        // For a unit other than DAY or MONTH the text is not set, so a recycled row keeps whatever
        // it showed before.
        if ("DAY".equals(periodUnit)) {
            periodTxt.setText(entity.getPeriod() + "天");
        } else if ("MONTH".equals(periodUnit)) {
            periodTxt.setText(entity.getPeriod() + "月");
        }
        //标状态
        String statusStr = entity.getStatus();
        // Each known status code maps to a fixed label; an unknown code leaves statusTxt
        // unchanged, as with the period.
        if ("PREAUDITING".equals(statusStr)) {
            statusTxt.setText("初审中");
        } else if ("FUNDRAISING".equals(statusStr)) {
            statusTxt.setText("借款中");
        } else if ("AUDITING".equals(statusStr)) {
            statusTxt.setText("满标审核");
        } else if ("WAIT_RELEASING".equals(statusStr)) {
            statusTxt.setText("待放款");
        } else if ("REPAYING".equals(statusStr)) {
            statusTxt.setText("还款中");
        } else if ("REPAYED".equals(statusStr)) {
            statusTxt.setText("已还款");
        } else if ("PREAUDIT_NOT_THROUGH".equals(statusStr)) {
            statusTxt.setText("初审不通过");
        } else if ("AUDIT_NOT_THROUGH".equals(statusStr)) {
            statusTxt.setText("复审不通过");
        } else if ("FLOW".equals(statusStr)) {
            statusTxt.setText("流标");
        }

        String repaymentType = entity.getRepayment_type();
        //判断借款类型
        if ("AFTER_THE_REST".equals(repaymentType)) {   //按月付息，到期还本
            repaymentTypeTxt.setText("按月付息、到期还本");
        } else if ("AND_OTHER_INFORMATION".equals(repaymentType)) {  //等额本息
            repaymentTypeTxt.setText("等额本息");
        } else if ("LUMP_SUM_REPAYMENT".equals(repaymentType)) {   //一次性还款
            repaymentTypeTxt.setText("一次性还款");
        }

        // Title tap collapses both sections of every other row, flips this row's detail panel,
        // updates its views at once, then rebinds all rows so the others redraw collapsed.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (InstitutionalInfo ent : list) {  //点击展开，其他的收起
                    // position is the binding position captured when this listener was set;
                    // indexOf finds each entry's own index for the comparison.
                    if (list.indexOf(ent) != position) {
                        ent.isTopExpand = false;
                        ent.isBottomExpand = false;
                    }
                }
                entity.isTopExpand = !entity.isTopExpand;
                lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                notifyDataSetChanged();
            }
        });

        // Reapplied on every bind because the view may come from another row with a different
        // state.
        lyDetail.setVisibility(entity.isTopExpand ? View.VISIBLE : View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

        // Bill-count tap applies the same collapse to other rows, flips this row's bill list and
        // requests its bills; the request is made on every tap, whether expanding or collapsing.
        tvBillCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (InstitutionalInfo ent : list) {  //点击展开，其他的收起
                    if (list.indexOf(ent) != position) {
                        ent.isTopExpand = false;
                        ent.isBottomExpand = false;
                    }
                }
                entity.isBottomExpand = !entity.isBottomExpand;
                expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);
                arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                loadingBill(position, expandList);
                notifyDataSetChanged();

            }
        });

        arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
        expandList.setVisibility(entity.isBottomExpand ? View.VISIBLE : View.GONE);

        // The sub-list adapter is built from assertBillList, so subPos indexes that same list; the
        // empty check covers taps before any bills have loaded.
        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPos,
                                    long id) {
                if (!ListUtils.isEmpty(assertBillList)) {
                    LoanBillInfo loanBillInfo = assertBillList.get(subPos);
                    if (loanBillInfo != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("billIdSign", loanBillInfo.getBillIdSign());
                        map.put("bidId", loanBillInfo.getBidId());
                        // The borrower id comes from the bid row, not from the bill.
                        map.put("loanUserId", entity.getUserId());
                        UiManager.switcher(ct, map, LoanBillDetailsActivity.class);
                    }
                }
            }
        });
        //借款合同
        contractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contract web page for this bid, passing the contract title, the bid id
                // and pactType "0" as extras.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", BaseApplication.getInstance().getString(R.string.contract));
                map.put("bidId", entity.getBidId());
                map.put("pactType", "0");
                UiManager.switcher(ct, map, WebView2Activity.class);
            }
        });
        //部分提前还款
        tvPartPrePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //提前还款
        tvPrePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the prepayment screen with only the bid id.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("bidId", entity.getBidId());
                UiManager.switcher(ct, map, NewPrePaymentActivity.class);
            }
        });

        return convertView;
    }

    public void setInitStatus(boolean isInit) {
        this.isInit = isInit;
    }


    /**
     *  账单列表
     */
    private void loadingBill(int position, final ListViewForScrollView expandList) {
        // Takes the entity by the position the tapped row was bound with.
        final InstitutionalInfo institutionalInfo = list.get(position);
        LoginManager.isLogin(ct);
        //请求账单列表的接口
        Map<String, String> map = new HashMap<>();
        // OPT selects the server operation; bidId, the signed current user id and the borrower's
        // id scope the requested bill list.
        map.put("OPT", "234");
        map.put("bidId", institutionalInfo.getBidId());
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("loanUserId", institutionalInfo.getUserId());

        // Asynchronous GET: the callback runs after getView has returned and works only on the
        // captured list view and the shared field.
        NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                JSONArray records = obj.optJSONArray("records");
                //账单集合不为空
                if (records != null) {
                    assertBillList = FastJsonUtils.getBeans(records.toString(), LoanBillInfo.class);

                    if (assertBillList != null) {
                        // A new LoanBillAdapter is installed on each response instead of
                        // refreshing an existing one.
                        LoanBillAdapter billAdapter = new LoanBillAdapter(ct, assertBillList);
                        expandList.setAdapter(billAdapter);
                        // Rebinds the outer rows once the bills have arrived.
                        notifyDataSetChanged();
                    }
                }
            }
        }, null);
    }

}
