/*
 * Shows rebate records in one of two modes fixed at construction: promoted members when isCPS is
 * true, wealth invitation codes when it is false. Each row shows the real name, the total and
 * claimable rebate, a date and a claim button that is enabled only while something is claimable.
 * Claiming sends a GET whose OPT and id key depend on the mode. On a response it shows a success
 * dialog, disables the button and calls IOnDataChangedListener so the owning screen can reload.
 */
package com.dalbelix.sp2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseP2pAdapter;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.TimeUtils;
import com.dalbelix.sp2p.utils.ViewHolderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CPSListAdapter extends BaseP2pAdapter<CPSEntity> {
    boolean isCPS;// true: CPS返佣列表, false: 财富邀请返佣列表
    /**
     * Called after each claim response with no null check, so it must be non-null.
     */
    private IOnDataChangedListener listener;

    public CPSListAdapter(Context ct, List<CPSEntity> list, IOnDataChangedListener listener, boolean isCPS) {
        super(ct, list);
        this.listener = listener;
        this.isCPS = isCPS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against parent with attachToRoot false keeps the row layout's own params
            // without adding the view to the parent.
            convertView = inflater.inflate(R.layout.item_cps, parent, false);
        }

        final CPSEntity entity = list.get(position);
        final TextView invest_accumulated_title = ViewHolderUtil.get(convertView, R.id.invest_accumulated_title);
        final TextView invest_accumulated = ViewHolderUtil.get(convertView, R.id.invest_accumulated);

        final TextView tvName = ViewHolderUtil.get(convertView, R.id.tvName);
        final TextView account_returned = ViewHolderUtil.get(convertView, R.id.account_returned);
        final TextView money_can_get = ViewHolderUtil.get(convertView, R.id.money_can_get);
        final TextView generalize_time = ViewHolderUtil.get(convertView, R.id.generalize_time);
        final TextView btn_get = ViewHolderUtil.get(convertView, R.id.btn_get);
        TextView tvRealName = ViewHolderUtil.get(convertView, R.id.tvRealName);
        TextView register_return_btn = ViewHolderUtil.get(convertView, R.id.register_return_btn);
        TextView unusedTv = ViewHolderUtil.get(convertView, R.id.unusedTv);
        TextView invitedPersonTxt = ViewHolderUtil.get(convertView, R.id.invited_person_txt);
        RelativeLayout invited_person_layout = ViewHolderUtil.get(convertView, R.id.invited_person_layout);
        tvRealName.setText(entity.reality_name);
        account_returned.setText(StringUtils.formatDouble(entity.total_rebate));
        money_can_get.setText(StringUtils.formatDouble(entity.recivable_rebate));
        // time may be absent, and the date is then left blank.
        if (entity.time != null) {
            generalize_time.setText(TimeUtils.getTime(entity.time.time, TimeUtils.DATE_FORMAT_DATE));
        } else {
            generalize_time.setText("");
        }
        // Zero or negative claimable amounts disable the button, so 0.0 gives a disabled button
        // and 12.5 an enabled one. This runs on every bind, so a recycled row does not keep the
        // previous row's state.
        btn_get.setEnabled(entity.recivable_rebate > 0);
        // isCPS never changes after construction, so every row takes the same branch. The
        // accumulated-title label is set only in CPS mode, and the invited-person block is shown
        // only in invitation mode.
        if (isCPS) {
            tvName.setText("推广会员：" + entity.userName);
            invest_accumulated_title.setText(ct.getResources().getString(R.string.invest_accumulated));
            invest_accumulated.setText(StringUtils.formatDouble(entity.total_invest));
            invited_person_layout.setVisibility(View.GONE);
        } else {
            tvName.setText("财富邀请码：" + entity.getWc_code());
            invitedPersonTxt.setText(entity.getUser_name());
            // Invitation mode shows total earnings with a ￥ prefix in place of total investment.
            invest_accumulated.setText("￥"+StringUtils.formatDouble(entity.total_earnings));
            invited_person_layout.setVisibility(View.VISIBLE);
        }

        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // entity.sign is captured on each bind, so a recycled row claims for the record it
                // currently shows.
                getBrokerage(entity.sign, money_can_get, btn_get);
            }
        });
        return convertView;
    }

    /**
     * 领取佣金
     *
     * @param cpsId         返佣记录标识
     * @param money_can_get 可领取金额控件
     * @param btn_get       领取按钮
     */
    private void getBrokerage(String cpsId, final TextView money_can_get, final TextView btn_get) {
        // CPS mode sends OPT 610 with the id as cpsSign, and invitation mode sends OPT 617 with it
        // as wcSign; userId is added in both cases.
        Map<String, String> exchangeMap = new HashMap<String, String>();
        if (isCPS) {
            exchangeMap.put("OPT", "610");
            exchangeMap.put("cpsSign", cpsId);
        } else {
            exchangeMap.put("OPT", "617");
            exchangeMap.put("wcSign", cpsId);
        }
        exchangeMap.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(ct, exchangeMap, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                DialogManager.redPacketOrExpMoneyDialog(ct, "恭喜领取返佣成功！");
                // Only the button is changed locally; the amount text stays as it was until the
                // owner reacts to onDataChanged.
                btn_get.setEnabled(false);
                listener.onDataChanged();
            }
        }, null);
    }

    /**
     * Implemented by the owning screen to refresh its data after a claim.
     */
    public interface IOnDataChangedListener {
        void onDataChanged();
    }
}
