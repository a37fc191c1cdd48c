/*
 * Binds each MyInvestInfo row of the account's investment list to the shared item_assert_bids
 * layout: amounts, rate, period, time and status, plus buttons that open the contract page, the
 * transfer screen and bill details. Each row has two panels, a detail panel (top) and a bill list
 * (bottom), whose open state is kept on the entity's isTopExpand and isBottomExpand flags so that
 * a recycled view redraws the right row's state. The bill list is fetched only when the bottom
 * panel is first tapped, through loadingBill. The result is kept in sparseArray by row position
 * and reused on later getView calls.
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
import com.dalbelix.sp2p.entites.InvestBillInfo;
import com.dalbelix.sp2p.entites.MyInvestInfo;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.InvestBillDetailsActivity;
import com.dalbelix.sp2p.ui.mywealth.PubTransferActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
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
 * 我的账户-投资列表
 */
public class AccountInvestAdapter extends BaseP2pAdapter<MyInvestInfo> {

    /**
     * Bill lists keyed by row position and filled only by loadingBill's response. A null entry
     * means no list has been stored yet, and the bill-count tap uses that to decide whether to
     * send a request.
     */
    SparseArray<List<InvestBillInfo>> sparseArray = new SparseArray<>() ;

    private boolean isInit ;

    public AccountInvestAdapter(Context ct, List<MyInvestInfo> list) {
        super(ct, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled view, so every bind below must reset each
        // visible state, including visibility, arrows and enabled flags, or a reused row keeps
        // another row's look.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_assert_bids, parent, false);
        }
        final MyInvestInfo entity = list.get(position);


        final ImageView arrowTopImg = ViewHolderUtil.get(convertView, R.id.arrowTopImg);
        final ImageView arrowBottomImg = ViewHolderUtil.get(convertView, R.id.arrowBottomImg);
        final LinearLayout lyDetail = ViewHolderUtil.get(convertView, R.id.lyDetail);
        final ListViewForScrollView expandList =ViewHolderUtil.get(convertView, R.id.bill_list);

        TextView tvTitle = ViewHolderUtil.get(convertView, R.id.tvTitle);
        TextView tvBillCount = ViewHolderUtil.get(convertView, R.id.tvBillCount);

        TextView amountTxt = ViewHolderUtil.get(convertView, R.id.amount_txt);
        TextView aprTxt = ViewHolderUtil.get(convertView, R.id.apr_txt);
        TextView periodTxt = ViewHolderUtil.get(convertView, R.id.period_txt);
        TextView repaymentTypeTxt = ViewHolderUtil.get(convertView, R.id.repayment_type_txt);
        TextView timeTxt = ViewHolderUtil.get(convertView, R.id.time_txt);
        TextView statusTxt = ViewHolderUtil.get(convertView, R.id.status_txt);
        TextView contractTxt = ViewHolderUtil.get(convertView, R.id.contract_txt);
        final TextView tvTransfer =ViewHolderUtil.get(convertView, R.id.tvTransfer);
        final TextView tvPrePayment = ViewHolderUtil.get(convertView, R.id.tvPrePayment);
        final TextView tvPartPrePayment = ViewHolderUtil.get(convertView, R.id.tvPartPrePayment);
        final TextView additional_interest_txt = ViewHolderUtil.get(convertView, R.id.additional_interest_txt);

        // The prepayment buttons in the shared layout are used by the loan list only, so
        // investment rows always hide them.
        tvPrePayment.setVisibility(View.GONE);
        tvPartPrePayment.setVisibility(View.GONE);

        tvTitle.setText(entity.getBidNo() + " " + entity.getTitle());

        additional_interest_txt.setText(StringUtils.setAmount(entity.getAdd_amount()));

        amountTxt.setText(StringUtils.setAmount(entity.getAmount()));
        aprTxt.setText(StringUtils.formatDouble2(entity.getApr()) + "%");
        periodTxt.setText(entity.getPeriod() + entity.getPeriodUnit());
        repaymentTypeTxt.setText(entity.getRepaymentType());
        // A time of 0 means no time is set, and the dashed placeholder is shown instead of a
        // formatted date.
        timeTxt.setText(entity.getTime()==0?"- - - -":(TimeUtils.getTime(entity.getTime())));
        statusTxt.setText(entity.getStatusStr());
        // The contract can be opened only when the status is 4 or 5. For any other status the link
        // is disabled.
        contractTxt.setEnabled(entity.getStatus() == 4 || entity.getStatus() == 5 );
        // Shows repaid and total bill counts after the localized "bill" label, for example the
        // label followed by "3/12".
        tvBillCount.setText(ct.getString(R.string.bill) + entity.alreadRepay + "/" + entity.totalPay);

        // Works like an accordion. Every other row has both of its panels closed, and then this
        // row's detail panel is toggled. notifyDataSetChanged rebinds the visible rows so the rows
        // that were closed redraw from their cleared flags.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(MyInvestInfo ent : list){
                    if(list.indexOf(ent) != position){
                        ent.isTopExpand = false ;
                        ent.isBottomExpand = false;
                    }
                }
                entity.isTopExpand = !entity.isTopExpand ;
                lyDetail.setVisibility(!entity.isTopExpand ? View.GONE : View.VISIBLE);
                arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                notifyDataSetChanged();
            }
        });
        // Reapplied on every bind, because the click handler above changes only the view it was
        // created with.
        lyDetail.setVisibility(entity.isTopExpand?View.VISIBLE:View.GONE);
        arrowTopImg.setBackgroundResource(entity.isTopExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);

        // When a cached list exists, it gets a fresh InvestBillAdapter on each bind, so a recycled
        // ListView shows this position's bills.
        if(sparseArray.get(position) != null){
            InvestBillAdapter adapter = new InvestBillAdapter(ct,sparseArray.get(position)) ;
            expandList.setAdapter(adapter);
        }

        // Closes every other row in the same way and then toggles this row's bill list. The
        // request goes out only when no cached list exists. Because the request is asynchronous,
        // notifyDataSetChanged here runs before the data arrives, and the response calls it again
        // once the bills are stored.
        tvBillCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(MyInvestInfo ent : list){
                    if(list.indexOf(ent) != position){
                        ent.isTopExpand = false ;
                        ent.isBottomExpand = false ;
                    }
                }
                entity.isBottomExpand = !entity.isBottomExpand ;
                expandList.setVisibility(!entity.isBottomExpand ? View.GONE : View.VISIBLE);
                arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.arrow_white_up : R.drawable.arrow_white_down);
                if(sparseArray.get(position) == null){//加载账单数据
                    loadingBill(position,expandList);
                }
                notifyDataSetChanged();
            }
        });
        // Restores the bill-arrow icon from the flag on each bind.
        arrowBottomImg.setBackgroundResource(entity.isBottomExpand ? R.drawable.up_arrow : R.drawable.down_arrow);
        expandList.setVisibility(entity.isBottomExpand?View.VISIBLE:View.GONE);


        // Reads the bill from the cache for this row, which holds data once the list has been
        // filled. It passes billInvestId and bidId to the details screen.
        expandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int subPos, long id) {
                InvestBillInfo billInfo = sparseArray.get(position).get(subPos);
                Map<String ,Object> map = new HashMap<>() ;
                map.put("billInvestId",billInfo.getBillInvestId());
                map.put("bidId",billInfo.getBidId());
                UiManager.switcher(ct, map, InvestBillDetailsActivity.class);
            }
        });

        // Opens the contract in WebView2Activity. The investment list sends pactType as the
        // integer 1, and the loan list sends the string "0".
        contractTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("title", BaseApplication.getInstance().getString(R.string.contract));
                map.put("bidId", entity.getBidId());
                map.put("investId", entity.getInvestId());
                map.put("pactType", 1);// 合同类型
                UiManager.switcher(ct, map, WebView2Activity.class);
            }
        });

        tvTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> _map = new HashMap<String, Object>();
                _map.put("investId", entity.getInvestId());
                UiManager.switcher(ct, _map, PubTransferActivity.class);
            }
        });

        // Transfer is enabled only when the server marks the investment as transferable through
        // canBeTransed.
        tvTransfer.setEnabled(entity.canBeTransed);

        return convertView;
    }

    /**
     * Only stores the flag passed in.
     */
    public void setInitStatus(boolean isInit){
        this.isInit = isInit ;
    }

    /**
     * Requests this investment's bills with OPT 232. The investId is parsed with Long.valueOf,
     * which throws NumberFormatException on a non-numeric id, and then signed with the "invest"
     * tag. If the response has no "billList" array or the parse returns null, nothing is cached
     * and the next tap sends the request again. No error callback is passed.
     */
    private void loadingBill(final int position , final ListViewForScrollView expandList) {
        MyInvestInfo myInvestInfo = list.get(position);
        Map<String,String> map = new HashMap<>() ;
        map.put("OPT", "232");
        map.put("investId", EncryptUtil.addSign(Long.valueOf(myInvestInfo.getInvestId()), "invest"));
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(ct, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                JSONArray array = obj.optJSONArray("billList");
                if(array != null){
                    List<InvestBillInfo> assertBillList = FastJsonUtils.getBeans(array.toString(), InvestBillInfo.class);
                    if(assertBillList != null){
                        // The list is cached before the adapter is set, so the item-click handler
                        // and later binds find it under the same position.
                        sparseArray.put(position,assertBillList);
                        InvestBillAdapter adapter = new InvestBillAdapter(ct,assertBillList) ;
                        expandList.setAdapter(adapter);
                        notifyDataSetChanged();
                    }
                }
            }
        }, null);

    }
}
