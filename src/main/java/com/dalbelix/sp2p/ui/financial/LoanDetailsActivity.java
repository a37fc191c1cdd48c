/*
 * Fetches the loan details for the bidId intent extra and fills the borrower fields and two lists
 * from the response. onCreate sets up the title and scroll position, then loadingData sends a
 * request with a signed bid id. The callBack field parses the reply and calls updateView only when
 * parsing yields an object. updateView reads the borrower profile from BidInfo and fills the
 * supervisor list with its heading and the audit content list.
 */
package com.dalbelix.sp2p.ui.financial;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Bind;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.bidItemNewLabelAdaper;
import com.dalbelix.sp2p.adapter.bidItemSupervisorAdaper;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.BidInfo;
import com.dalbelix.sp2p.entites.BidItemSupervisorInfo;
import com.dalbelix.sp2p.entites.LoanDetailsInfo;
import com.dalbelix.sp2p.entites.SubjectEntity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 借款标 -- 借款详情
 */
public class LoanDetailsActivity extends BaseActivity {

    private LoanDetailsInfo loanDetailsInfo;

    /**
     * Filled by LoanDetailsActivity$$ViewBinder; updateView sets its adapter.
     */
    @Bind(R.id.bid_item_new_label)
    ListViewForScrollView bid_item_new_label;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_financial_loan_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        loadingData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.loan_the_details);
        ((ScrollView) find(R.id.loan_details_layout)).smoothScrollTo(0, 0);
    }

    private void loadingData() {
        LoginManager.isLogin(this);
        String sign = getIntent().getStringExtra("bidId");
        // Without a bidId no request is sent and only a toast is shown, so the fields keep their
        // layout defaults.
        if (StringUtils.isEmpty(sign)) {
            T.showToast(this, "请求参数错误，无法获取数据");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("OPT", "322");
            // The id is parsed as a long and signed with the b tag before it is sent as bidIdSign.
            map.put("bidIdSign", EncryptUtil.addSign(Long.valueOf(sign), "b"));
            NetWorkUtil.volleyHttpGet(this, map, callBack, null);
        }
    }

    /**
     * Assigned when the activity is constructed, so it already exists when onCreate calls
     * loadingData even though it is declared below.
     */
    private NetWorkUtil.ResponseCallBack callBack = new NetWorkUtil.ResponseCallBack() {

        @Override
        public void response(JSONObject obj) {
            loanDetailsInfo = FastJsonUtils.getBean(obj.toString(),
                    LoanDetailsInfo.class);
            if (null != loanDetailsInfo) {
                updateView();
            }
        }
    };

    private void updateView() {
        BidInfo bidInfo = loanDetailsInfo.getBidInfo();
        setText(R.id.reality_name_txt, bidInfo.getRealityName());
        setText(R.id.credit_level_txt, bidInfo.getCreditLevelId());
        setText(R.id.sex_txt, bidInfo.getSex());
        setText(R.id.age_txt, bidInfo.getAge());
        setText(R.id.education_txt, bidInfo.getEducation());
        setText(R.id.marital_txt, bidInfo.getMarital());
        setText(R.id.work_experience_txt, bidInfo.getWorkExperience());
        setText(R.id.housing_situation_txt, bidInfo.getHouse());
        setText(R.id.car_situation_txt, bidInfo.getCar());
        setText(R.id.annual_income_txt, bidInfo.getAnnualIncome());
        setText(R.id.net_assets_txt, bidInfo.getNetAsset());
        setText(R.id.description_txt, bidInfo.getDescription());
        setText(R.id.preaudit_suggest_txt, bidInfo.getPreauditSuggest());

        // The examination heading is hidden whenever ListUtils reports the supervisor list empty,
        // and shown otherwise.
        if (ListUtils.isEmpty(loanDetailsInfo.getBidItemSupervisor())) {
            find(R.id.examination_subject_txt).setVisibility(View.GONE);
        } else {
            find(R.id.examination_subject_txt).setVisibility(View.VISIBLE);
        }

        List<BidItemSupervisorInfo> bidItemSupervisorInfo = loanDetailsInfo.getBidItemSupervisor();
        List<SubjectEntity> subjectList = loanDetailsInfo.getAuditContent();

        // A null supervisor list leaves that list view without an adapter, while a null audit list
        // is replaced by an empty one so the new-label list always gets an adapter.
        if (null != bidItemSupervisorInfo) {
            ListViewForScrollView bidItemSupervisor = find(R.id.bid_item_supervisor);
            bidItemSupervisor.setAdapter(new bidItemSupervisorAdaper(this, bidItemSupervisorInfo));
        }
        if (subjectList == null) {
            subjectList = new ArrayList<>();
        }
        bid_item_new_label.setAdapter(new bidItemNewLabelAdaper(this, subjectList));
    }

}
