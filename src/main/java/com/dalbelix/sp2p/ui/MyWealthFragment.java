/*
 * Builds the account screen: a pull-to-refresh scroll view holding a header with name, avatar,
 * three amounts and buttons, above a navigation list built from two resource arrays. onCreateView
 * wires the views and fills the list, then either shows the cached memberInfo or, when a signed
 * user id exists, fetches it with an OPT 251 request whose callback fills the header. A BusUser
 * event only marks the data stale, so the refetch happens on the next onResume; pull-down also
 * refetches while logged in. Tapping the avatar calls the inherited selectHeadImg, and a file name
 * passed to updateUI is sent with OPT 255 before the header image is reloaded.
 */
package com.dalbelix.sp2p.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.MyWeathInfoAdapter;
import com.dalbelix.sp2p.base.BaseTakePhotoFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.common.Constant;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.MemberInfo;
import com.dalbelix.sp2p.entites.MyWeathInfo;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.mywealth.AssertManagementActivity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MemberInfoActivity;
import com.dalbelix.sp2p.ui.mywealth.MessageActivity;
import com.dalbelix.sp2p.ui.mywealth.NewRewardOfMineActivity;
import com.dalbelix.sp2p.ui.mywealth.PaymentPlanActivity;
import com.dalbelix.sp2p.ui.mywealth.RechargeActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.ui.mywealth.TransactionRecordsActivity;
import com.dalbelix.sp2p.ui.mywealth.WithDrawDespoitActivity;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.SelectPhotoRealDialog;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账户
 */
public class MyWealthFragment extends BaseTakePhotoFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * Activity targets indexed by list position, so their order must follow
     * R.array.mywealt_navigation_txt; onItemClick handles position 3 on its own, so the entry at
     * that index is never opened from here.
     */
    private static final Class[] CLASSES = {AssertManagementActivity.class, PaymentPlanActivity.class,
            TransactionRecordsActivity.class, MemberInfoActivity.class, SecurityCenterActivity.class,
            NewRewardOfMineActivity.class};
    SelectPhotoRealDialog mSelectPhotoRealDialog;
    /**
     * Last profile parsed from the OPT 251 response; when it is already non-null at onCreateView
     * it is shown directly instead of being fetched again.
     */
    public MemberInfo memberInfo;
    Button recharge_btn;
    /**
     * Set by initData once the list adapter exists; the network callback calls updateView only
     * after this, since updateView writes to views that setupView looks up.
     */
    private boolean isInit;
    private ListView listView;
    private TextView mUserNameTxt;
    private ImageView mHeaderImg;
    private List<MyWeathInfo> myWeathInfoList;
    private PullToRefreshScrollView pullSv;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.ly_account, container, false);
        // setupView must run before initData, because initData sets its adapter on the listView
        // that setupView finds.
        setupView();
        initData();
        if (memberInfo == null) {
            if (!StringUtils.isEmpty(app.getSignedUserId()))
                loadingData();
        } else {
            updateView();
        }
        return view;
    }

    private void setupView() {
        pullSv = find(R.id.pull_account_lv, view);
        pullSv.setOnRefreshListener(this);
        pullSv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The account layout is inflated into the scroll view's inner view, so find(..., view) can
        // then reach its children through the fragment's root view.
        View.inflate(ac, R.layout.activity_main_my_wealth, pullSv.getRefreshableView());
        mHeaderImg = find(R.id.persion_img, view);
        mUserNameTxt = find(R.id.name_txt, view);
        recharge_btn = find(R.id.recharge_btn, view);
        find(R.id.withdraw_deposit_btn, view).setOnClickListener(this);
        recharge_btn.setOnClickListener(this);
        find(R.id.message_linearlayout, view).setOnClickListener(this);
        mHeaderImg.setOnClickListener(this);
        listView = find(R.id.wealth_info_list, view);
        listView.setOnItemClickListener(this);
    }

    private void initData() {
        myWeathInfoList = new ArrayList<MyWeathInfo>();
        // Icons and labels are paired by index; the loop runs over the label count, and an icon
        // index with no resource falls back to 0.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.mywealt_navigation_icons);
        String[] txt = getActivity().getResources().getStringArray(R.array.mywealt_navigation_txt);
        for (int i = 0; i < txt.length; i++) {
            MyWeathInfo info = new MyWeathInfo(typedArray.getResourceId(i, 0), txt[i]);
            myWeathInfoList.add(info);
        }
        // TypedArray must be recycled after use; the adapter only keeps the copied resource ids.
        typedArray.recycle();
        listView.setAdapter(new MyWeathInfoAdapter(getActivity(), myWeathInfoList));
        isInit = true;
    }

    public void loadingData() {
        // Stops any running pull-to-refresh animation as the request is sent, not when it returns.
        if (pullSv != null) {
            pullSv.onRefreshComplete();
        }
        LoginManager.isLogin(getActivity());

        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("OPT", "251");
        NetWorkUtil.volleyHttpGet(getActivity(), map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The whole response is parsed as MemberInfo; updateView is skipped if parsing
                // yields null or the views are not yet set up.
                memberInfo = FastJsonUtils.getBean(obj.toString(), MemberInfo.class);
                if (memberInfo != null) {
                    if (isInit)
                        updateView();
                }

            }
        }, null);
    }

    /**
     * Delivered on the main thread through the event bus enabled below; it only sets the flag that
     * onResume checks.
     */
    public void onEventMainThread(BusUser busUser) {
        isUpdateData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the login check, so it is dropped rather than kept when no
        // user is logged in.
        if (isUpdateData) {
            isUpdateData = false;
            if (BaseApplication.getInstance().isUserLogin()) {
                loadingData();
            }
        }
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    private void updateView() {
        mUserNameTxt.setText(memberInfo.getName());
        setText(R.id.accumulated_income_txt, StringUtils.setAmount(memberInfo.getTotalIncome()), view);
        setText(R.id.net_asset_txt, StringUtils.setAmount(memberInfo.getTotalAssets()), view);
        setText(R.id.available_balance_txt, StringUtils.setAmount(memberInfo.getBalance()), view);
        // The avatar address is the service root URL followed by the photo path from the profile.
        String imgUrl = ServiceConfig.getRootUrl() + memberInfo.getPhoto();
        LogoManager.setImageViewBitmap(getActivity(), imgUrl, mHeaderImg, Constant.HEAD_URL, R.drawable.default_head);
        find(R.id.un_read_message_img, view).setVisibility(memberInfo.isHasUserUnreadMsg() ? View.VISIBLE : View.GONE);

        // The recharge button is hidden, with INVISIBLE keeping its space, when a user type is set
        // and differs from "0"; an empty type or "0" shows it.
        if ((!StringUtils.isEmpty(BaseApplication.getInstance().getUserType()) && !BaseApplication.getInstance()
                .getUserType().equals("0"))) {
            recharge_btn.setVisibility(View.INVISIBLE);
        } else {
            recharge_btn.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_linearlayout:
                UiManager.switcher(ac, MessageActivity.class, 0);
                break;
            case R.id.persion_img:
                selectHeadImg();
                break;
            case R.id.withdraw_deposit_btn:
                UiManager.switcher(ac, WithDrawDespoitActivity.class, 0);
                break;
            case R.id.recharge_btn:
                UiManager.switcher(ac, RechargeActivity.class, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 3 picks CompanyMemberInfoActivity or MemberInfoActivity with the same user-type
        // test as updateView; every other position indexes CLASSES directly.
        if (position == 3) {
            // 我的资料
            if ((!StringUtils.isEmpty(BaseApplication.getInstance().getUserType()) && !BaseApplication.getInstance()
                    .getUserType().equals("0"))) {
                UiManager.switcher(ac, CompanyMemberInfoActivity.class);
            } else {
                UiManager.switcher(ac, MemberInfoActivity.class);
            }
        } else {
            UiManager.switcher(ac, CLASSES[position]);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (BaseApplication.getInstance().isUserLogin()) {
            loadingData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    /**
     * Receives the file name of the chosen picture; after the base handling it is reported to the
     * server.
     */
    @Override
    public void updateUI(String fileName) {
        super.updateUI(fileName);
        saveHeadImg(ac, fileName);
    }

    /**
     * Sends OPT 255 with the user id and file name; the callback logs the response and loads root
     * URL plus fileName into the header image without reading any field of the response.
     */
    public void saveHeadImg(final Activity activity, final String fileName) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("fileName", fileName);
        map.put("OPT", "255");
        NetWorkUtil.volleyHttpGet(activity, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                L.v(obj.toString());
                LogoManager.setImageViewBitmap(activity, ServiceConfig.getRootUrl() + fileName, mHeaderImg);
            }
        }, null);
    }
}
