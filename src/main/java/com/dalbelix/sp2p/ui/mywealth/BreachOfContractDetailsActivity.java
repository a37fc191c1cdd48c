/*
 * Shows one overdue-loan record: the borrower's and guarantor's details, amounts, two photos and
 * an HTML description. onCreate sets the title from the intent's "name" extra, sets up an empty
 * image grid and the web view, then calls sendRequest. sendRequest sends intent extras as a GET
 * request. Its callback replaces the grid adapter, fills every text view from the parsed
 * PersonIntroductionEntity, loads both photos and runs the content through formatContent into the
 * web view. The view fields must already be bound once super.onCreate returns, because onCreate
 * uses them right after.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.BreachofContractImageAdapter;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.entites.IntroductionImageEntity;
import com.dalbelix.sp2p.entites.PersonIntroductionEntity;
import com.dalbelix.sp2p.manager.LogoManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.WebViewUtil;
import com.dalbelix.sp2p.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 说明:逾期详情
 */
public class BreachOfContractDetailsActivity extends BaseActivity {
    @Bind(R.id.gridView)
    GridViewForScrollView gridView;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.mobileTv)
    TextView mobileTv;
    @Bind(R.id.idNoTv)
    TextView idNoTv;
    @Bind(R.id.sexTv)
    TextView sexTv;
    @Bind(R.id.marrieTv)
    TextView marrieTv;
    @Bind(R.id.bidAmountTv)
    TextView bidAmountTv;
    @Bind(R.id.periodTv)
    TextView periodTv;

    @Bind(R.id.overdue_days_tv)
    TextView overdue_days_tv;

    @Bind(R.id.repayment_corpus_tv)
    TextView repayment_corpus_tv;

    @Bind(R.id.repayment_interest_tv)
    TextView repayment_interest_tv;

    @Bind(R.id.total_amount_tv)
    TextView total_amount_tv;


    @Bind(R.id.addressTv)
    TextView addressTv;
    @Bind(R.id.houseNameTv)
    TextView houseNameTv;
    @Bind(R.id.houseMobileTv)
    TextView houseMobileTv;
    @Bind(R.id.houseSexTv)
    TextView houseSexTv;
    @Bind(R.id.relationShipTv)
    TextView relationShipTv;
    @Bind(R.id.guaranteeTypeTv)
    TextView guaranteeTypeTv;
    @Bind(R.id.guaranteeAddressTv)
    TextView guaranteeAddressTv;
    @Bind(R.id.houseImg)
    ImageView houseImg;
    @Bind(R.id.iconImg)
    ImageView iconImg;
    @Bind(R.id.webView)
    WebView webView;
    /**
     * A new instance replaces this on each response; the one made in onCreate only shows the empty
     * list until then.
     */
    BreachofContractImageAdapter mBreachofContractImageAdapter;
    /**
     * Starts empty and is later reassigned to whatever "picUrl" parses to. The adapter built in
     * onCreate keeps referring to the old empty list, which is why the callback builds a new
     * adapter.
     */
    List<IntroductionImageEntity> mImageList;
    PersonIntroductionEntity mPersonIntroductionEntity;
    /**
     * Holds the "id" extra, but sendRequest reads that extra from the intent again instead of
     * using this field.
     */
    String id;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_breachofcontract_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleManager.setTitleTxt("黑名单-" + getIntent().getStringExtra("name"));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        this.id = getIntent().getStringExtra("id");

        mImageList = new ArrayList<>();
        mBreachofContractImageAdapter = new BreachofContractImageAdapter(context, mImageList);
        // A transparent selector keeps the grid from drawing a highlight behind a pressed image.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(mBreachofContractImageAdapter);
        WebViewUtil.setWebView(context, webView);
        // Called last, so the adapter and web view setup are in place before any response reaches
        // the callback.
        sendRequest();
    }

    /**
     * 拼接html 标签文本
     */
    private String formatContent(String content) {
        // Returns the viewport meta tag followed by the content unchanged. For example, "<p>a</p>"
        // on API 14 or later becomes the meta tag, then a style rule capping img width at 100%,
        // then "<p>a</p>". A null content is appended as the text "null".
        StringBuilder fitContent = new StringBuilder();
        // Below API 14 only the meta tag is added, with a non-breaking space before width, and
        // images keep their own size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            fitContent.append("<meta name='viewport' content = 'user-scalable=yes," +
                    "\u00A0width=device-width, " + "initial-scale=1' />");
        } else {
            fitContent
                    .append("<meta name='viewport' content = 'user-scalable=yes, width=device-width, initial-scale=1'/>"
                            + "<style type=text/css>img{max-width: 100%;height:auto;}</style>");
        }
        fitContent.append(content);
        return fitContent.toString();
    }

    void sendRequest() {
        // Every value is a string; an intent extra that is absent goes in as a null value.
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "711");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");
        map.put("id", getIntent().getStringExtra("id"));
        map.put("user_id", getIntent().getStringExtra("user_id"));
        map.put("name", getIntent().getStringExtra("name"));
        // All screen updates happen only inside this callback, so the fields keep their layout
        // contents until a response is delivered.
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {

                // The image list comes from a "picUrl" field in the same response, which holds a
                // JSON array of image entries.
                mImageList = JSON.parseArray(obj.optString("picUrl"), IntroductionImageEntity.class);
                mBreachofContractImageAdapter = new BreachofContractImageAdapter(context, mImageList);
                gridView.setAdapter(mBreachofContractImageAdapter);

                // The whole response is parsed a second time as the entity, so the person fields
                // are read from the top level of the response object.
                mPersonIntroductionEntity = JSON.parseObject(obj.toString(), PersonIntroductionEntity.class);
                nameTv.setText(mPersonIntroductionEntity.getBreachName());
                mobileTv.setText(mPersonIntroductionEntity.getMobile());
                idNoTv.setText(mPersonIntroductionEntity.getBreachidNumber());
                sexTv.setText(mPersonIntroductionEntity.getBreachSex());
                marrieTv.setText(mPersonIntroductionEntity.getMarital());
                // Bid amount gets 元, period 月 and overdue days 天 as units. The three repayment
                // amounts below use the same number formatting but have no unit.
                bidAmountTv.setText(StringUtils.formatDouble(mPersonIntroductionEntity.getBidamount()) + "元");
                periodTv.setText(mPersonIntroductionEntity.getBidperiod() + "月");
                overdue_days_tv.setText(mPersonIntroductionEntity.getOverdueday() + "天");
                repayment_corpus_tv.setText(StringUtils.formatDouble(mPersonIntroductionEntity.getRepayment_corpus()));
                repayment_interest_tv.setText(StringUtils.formatDouble(mPersonIntroductionEntity.getRepayment_interest()));
                total_amount_tv.setText(StringUtils.formatDouble(mPersonIntroductionEntity.getTotal_amount()));
                addressTv.setText(mPersonIntroductionEntity.getAddress());
                houseNameTv.setText(mPersonIntroductionEntity.getGuaranteeName());
                houseMobileTv.setText(mPersonIntroductionEntity.getGuaranteeMobile());
                houseSexTv.setText(mPersonIntroductionEntity.getGuaranteeSex());
                relationShipTv.setText(mPersonIntroductionEntity.getRelationship());
                guaranteeTypeTv.setText(mPersonIntroductionEntity.getGuaranteeType());
                guaranteeAddressTv.setText(mPersonIntroductionEntity.getGuaranteeAddre());

                // 设置网络图片工具类封装
                LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + mPersonIntroductionEntity.getBreachPhoto(), iconImg);
                // Photo paths are relative: each is appended directly to the root URL, so a path
                // "a.jpg" is loaded from the root URL followed by "a.jpg".
                LogoManager.setImageViewBitmap(context, ServiceConfig.getRootUrl() + mPersonIntroductionEntity.getGuaranteePhoto(), houseImg);
                // Using the root URL as the base lets relative image and link paths inside the
                // content resolve against the same server. The null last argument sets no history
                // URL.
                webView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), formatContent
                        (mPersonIntroductionEntity.getContent()), "text/html", "UTF-8", null);
            }
        }, null);
    }
}
