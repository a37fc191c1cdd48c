/*
 * Shows the user's points score and a monthly calendar with the days they have signed in marked.
 * findViews wires the views, decodes the two marker bitmaps and sends the OPT 512 request. When
 * the response arrives, the score is shown and the signed-in dates are registered with DPCManager.
 * Only after that is the DatePicker built and added, so its decor callbacks can draw those dates
 * with the bitmaps. The rule icon opens a dialog of rules.
 */
package com.dalbelix.sp2p.ui.integralmall;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.SignInEntity;
import com.dalbelix.sp2p.manager.MyDPTheme;
import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.SystemStatusUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.decors.DPDecor;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTManager;
import com.dalbelix.sp2p.widget.datepicker.cons.DPMode;
import com.dalbelix.sp2p.widget.datepicker.views.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SignInActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Empty container for the calendar; the DatePicker is added to it only after the sign-in
     * response arrives.
     */
    CardView cd_datapick;
    /**
     * Taken when the views are wired; its year and month choose the month the calendar opens on.
     */
    Calendar c;
    TextView tv_score;
    View view;
    ImageView mIvBack,mIvRule;
    private Dialog mDialog;
    /**
     * Markers drawn by the calendar's decor callbacks: bitmap for signed days, unBitMap for the
     * other decor slot. They must be decoded before initSignDatePicker runs.
     */
    Bitmap bitmap=null,unBitMap=null;
    private DatePicker picker;
   
    private List<SignInEntity> mSignInList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag and translucent status are set before super.onCreate, so they are in place
        // before the base setup runs.
        isSetStatusBar = false;
        SystemStatusUtil.setTranslucentStatus(this, R.color.trans);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        findViews();

    }

    private void findViews() {
        cd_datapick = (CardView) findViewById(R.id.cd_datapick);
        tv_score = (TextView) findViewById(R.id.tv_score);
        view = findViewById(R.id.view);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvRule = (ImageView) findViewById(R.id.iv_rule);

        mIvBack.setOnClickListener(this);
        mIvRule.setOnClickListener(this);
        tv_score.setOnClickListener(this);

        c = Calendar.getInstance();
        // Both icons are decoded before sendRequest, because the calendar built in its callback
        // draws with them.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.v_sign_icon);
        unBitMap= BitmapFactory.decodeResource(context.getResources(), R.drawable.v_no_sign_icon);
        
        sendRequest();

    }

    /**
     * Builds a new dialog from pop_window on each call and shows it at once; tapping outside or
     * back dismisses it.
     */
    private void showPopupWindow(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        RelativeLayout bgLayout = (RelativeLayout) contentView.findViewById(R.id.lLayout_bg);

        mDialog = new Dialog(context,
                R.style.AlertDialogStyle);
        mDialog.setContentView(contentView);
        mDialog.setCancelable(true);

        // The dialog body is 85% of the display width; on a 1080 px wide display it is (int) 918.0
        // = 918 px, with height wrapping its content.
        int width = (int) (display.getWidth() * 0.85);
        bgLayout.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.show();

    }

    /**
     * Sets the alpha of this activity's whole window; 1.0 is fully opaque.
     */
    public  void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * @描述：请求数据
     */
    private void sendRequest(){
        HashMap<String, String> map = new HashMap<>();
        // OPT selects the server operation; the signed-in user id scopes the sign-in data.
        map.put("OPT", "512");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());

        NetWorkUtil.volleyHttpGetFailResponse(context, map, new NetWorkUtil.ResponseCallBack() {

            @Override
            public void response(JSONObject obj) {
                // The server's msg is toasted whatever it says, before the score and dates are
                // applied.
                T.showToast(context,obj.optString("msg"));
                int score=obj.optInt("score");
                    tv_score.setText("当前积分" + StringUtils.parseAmount(score) +"分");
                    // Each element of the signIn array becomes a SignInEntity; its time.time value
                    // is later formatted into a date string.
                    mSignInList= JSON.parseArray(obj.optJSONArray("signIn").toString(),SignInEntity.class);
                    // Decor dates are registered only when there is at least one entry; the
                    // calendar is built either way.
                    if(mSignInList.size()>0){
                        setSignedInfoAndDateBG(mSignInList);
                    }

                // The picker is built here, after setDecorBG, so the marked dates are already
                // known when it first draws.
                initSignDatePicker();
            }
        }, null);
    }


    /**
     * @描述：签到日期标记背景设置
     */
    private void setSignedInfoAndDateBG(List<SignInEntity> signInList){
        // The cache is initialised before the dates are set, so setDecorBG writes into a freshly
        // prepared cache.
        DPCManager.getInstance().initCache();
        List<String> tmpSigned=new ArrayList<>();
        for (int i=0;i<signInList.size();i++){
            // Each entry's timestamp is turned into the date string that DPCManager matches
            // against calendar cells.
            tmpSigned.add(DateFormatUtils.formatDate(signInList.get(i).time.time));
        }
        for (int i=0;i<tmpSigned.size();i++){
            Log.d("TAG",tmpSigned.get(i));
        }
        DPCManager.getInstance().setDecorBG(tmpSigned);
    }

    /**
     * @描述：初始化日历插件
     */
    private void initSignDatePicker(){
        // The theme must be registered with DPTManager before the DatePicker is created, since the
        // picker is made right after.
        DPTManager.getInstance().initCalendar(new MyDPTheme());

        picker = new DatePicker(context);

        // Calendar.MONTH is zero-based, so one is added: in March c gives 2 and the picker
        // receives 3.
        picker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1,1,0);
        picker.setFestivalDisplay(false);
        picker.setTodayDotDisplay(false);
        picker.setTodayBGDisplay(false);
        picker.setDecorBGFontColorChange(false);
        picker.setHolidayDisplay(false);
        picker.setDeferredDisplay(false);
        // NONE mode with the display options off leaves a plain grid where only decor icons mark
        // days.
        picker.setMode(DPMode.NONE);
        picker.setDPDecor(new DPDecor() {
            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                // Centres the signed icon in the cell: for a cell whose centre is (60, 50) and a
                // 40×40 bitmap it is drawn at (40, 30).
                canvas.drawBitmap(bitmap, rect.centerX() - bitmap.getWidth() / 2, rect.centerY() - bitmap.getHeight() / 2, paint);
            }
            @Override
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) {
                // The other decor slot draws the unsigned icon, centred the same way.
                canvas.drawBitmap(unBitMap, rect.centerX() - unBitMap.getWidth() / 2, rect.centerY() - unBitMap.getHeight() / 2, paint);
            }
        });

        cd_datapick.addView(picker);
    }

    @Override
    public void onClick(View v) {
        // Only back and rule ids act; any other view, including the score text, falls through with
        // no effect.
        switch (v.getId()){
            case R.id.iv_back:
                SignInActivity.this.finish();
                break;
            case R.id.iv_rule:
                showPopupWindow();
                break;
        }

    }
}
