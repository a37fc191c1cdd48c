/*
 * Shows the promotion rules and sharing options for the signed-in user. initView fills a grid of
 * share targets from a string array and fetches the rules; the response sets the rules sentence,
 * the phone text and shareUrl, which is also drawn as a QR code. Tapping a grid cell builds a
 * ShareEntity around shareUrl and either hands it to ShareManager with the matching share platform
 * or opens the SMS composer. Activity results are passed on to UMShareAPI, which is released on
 * destroy.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.baozi.Zxing.utils.ZXingUtils;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.CPSRuleInitEnytity;
import com.dalbelix.sp2p.entites.ShareEntity;
import com.dalbelix.sp2p.manager.ShareManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.utils.ViewHolderUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 返佣规则
 *
 */
public class CPSRuleActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Last parsed rule data; null until the rules response arrives.
     */
    CPSRuleInitEnytity cpsRuleInitEnytity;

    @Bind(R.id.rule_txt)
    TextView rule_txt;
    @Bind(R.id.gridView)
    GridView gridView;

    @Bind(R.id.qrcodeImg)
    ImageView qrcodeImg;
    @Bind(R.id.mobileTv)
    TextView mobileTv;

    private String[] typeArr;
    Bitmap qrImage;

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_cps_rule;
    }

    /**
     * Share targets indexed by grid position 0 to 4; position 5 has no entry here and is handled
     * as SMS instead.
     */
    private static final SHARE_MEDIA[] media =
            { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, };
    /**
     * Icons indexed by grid position, one more than media so the sixth cell shows the SMS icon;
     * typeArr supplies the labels at the same positions.
     */
    private static final int[] imgIcons =
            { R.drawable.share_grid_weixin, R.drawable.share_grid_circle, R.drawable.share_grid_qq,
                    R.drawable.share_grid_sina, R.drawable.share_grid_qzone, R.drawable.share_grid_sms };

    private LayoutInflater mInflater;

    @Override
    protected void initView() {
        super.initView();
        mInflater = LayoutInflater.from(context);
        titleManager.setTitleTxt("推广规则");
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        typeArr = getResources().getStringArray(R.array.share_type_qrcode);
        gridView.setAdapter(new ShareGridAdapter());
        gridView.setOnItemClickListener(this);

        sendRequest();
    }

    /**
     * Empty until the rules response supplies a URL; onItemClick checks it before any share
     * starts.
     */
    String promoteImg = "";
    String shareUrl = "";

    public void sendRequest() {

        Map<String, String> map = new HashMap<>();
        map.put("OPT", "615");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override public void response(JSONObject obj) {
                cpsRuleInitEnytity = JSON.parseObject(obj.toString(), CPSRuleInitEnytity.class);
                // The sentence is assembled from three response values: a one-time amount in yuan,
                // an ongoing rate in thousandths of the referred user's invested amount, and a
                // service-fee discount.
                rule_txt.setText("建立一个推广关系,一次性返佣" + cpsRuleInitEnytity.getRebate_reg() + "元,持续返佣被推广人理财金额的千分之" + cpsRuleInitEnytity
                        .getRebate_invest() + ";被推广人理财服务费享有" + cpsRuleInitEnytity.getDiscount_invest() + "折优惠");
                shareUrl = cpsRuleInitEnytity.getUrl();
                // 生成二维码
                qrImage = ZXingUtils.createQRImage(shareUrl);
                qrcodeImg.setImageBitmap(qrImage);

                mobileTv.setText(cpsRuleInitEnytity.getMobile());

            }
        }, null);

    }

    private ShareEntity shareEntity;

    /**
     * A new ShareEntity is built on every tap from the current shareUrl, so a URL that arrives
     * after the grid is shown is still used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = "星辰理财10.0推广活动";
        shareEntity = new ShareEntity(null, name, shareUrl, getString(R.string.share_content));
        if (StringUtils.isEmpty(shareEntity.getUrl())) {
            T.showShort(context, "分享链接不能为空");
            return;
        }
        // Positions 0 to 4 all go through ShareManager with media[position]; only 5 opens SMS, and
        // any other position does nothing.
        if (position == 0 || position == 1 || position == 2 || position == 4) {
            ShareManager.getInstance(shareEntity).sharePlatform(context, media[position]);
        } else if (position == 3) {  // 新浪微博
            ShareManager.getInstance(shareEntity).sharePlatform(context, media[position]);
        } else if (position == 5) {  // 短信
            sendSMS();
        }
    }

    /**
     * 发送短信
     */
    private void sendSMS() {
        // Prepends the app name to a fixed promotional text and appends the share link, then opens
        // an SMS composer through the mms-sms MIME type with the text in sms_body; it reads
        // shareEntity, so it runs only after onItemClick has set it.
        String shareMsg = context.getString(R.string.app_name) + "10.0推广活动点击推广链接成功注册平台账号，即可开启理财之路。\n "
                + shareEntity.getUrl();
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setType("vnd.android-dir/mms-sms");
        it.putExtra("sms_body", shareMsg);
        context.startActivity(it);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result is passed on to UMShareAPI after the base class has handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance for this activity after the base teardown.
        UMShareAPI.get(this).release();
    }

    /**
     * Count and labels come from typeArr, icons from imgIcons at the same position, and recycled
     * cells are reused with child views looked up through ViewHolderUtil.
     */
    class ShareGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return typeArr.length;
        }

        @Override
        public Object getItem(int position) {
            return typeArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cv, ViewGroup parent) {
            if (cv == null) {
                cv = mInflater.inflate(R.layout.item_share, parent, false);
            }
            ImageView imgIcon = ViewHolderUtil.get(cv, R.id.imgIcon);
            TextView tvName = ViewHolderUtil.get(cv, R.id.type);
            imgIcon.setImageResource(imgIcons[position]);
            tvName.setText(typeArr[position]);
            return cv;
        }
    }

}
