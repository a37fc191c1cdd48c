/*
 * Edits eight coded profile fields and an emergency contact. KEYS, layoutIds, viewIds, lists and
 * codes all share one index per field: lists holds each field's options from the OPT 284 response,
 * and codes holds the chosen option code. Loading fills codes from userMember and shows the
 * matching option text. Tapping a row opens a wheel dialog whose pick updates both the text and
 * the code. Saving sends every code together with the contact fields.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.entites.MemberDetailsInfo;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.FastJsonUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.MemberWheelDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的资料 (persons): the MemberDetailsInfo option lists picked through MemberWheelDialog, and an
 * emergency contact. Loaded with OPT 284, saved with 285 (title-bar "save").
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These names are both the keys read from userMember and the parameter names sent on save, in
     * the same order as the two id arrays below.
     */
    private static final String[] KEYS = {"education", "marital", "workExperience", "annualIncome", "netAssets", "car",
            "house", "relationship"};
    private static final int[] layoutIds = {R.id.education_layout, R.id.marital_status_layout, R.id.work_experience_layout,
            R.id.annual_income_layout, R.id.net_assets_layout, R.id.car_layout, R.id.house_layout, R.id.relationship_layout};
    private static final int[] viewIds = {R.id.education_txt, R.id.marital_status_txt, R.id.work_experience_txt,
            R.id.annual_income_txt, R.id.net_assets_txt, R.id.car_txt, R.id.house_txt, R.id.relationship_txt};

    private List<List<MemberDataInfo>> lists;
    /**
     * Holds option codes, not list positions.
     */
    private final int[] codes = new int[KEYS.length];
    private EditText contactNameEdt, contactMobileEdt;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_wealth_member_info;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.main_tab_my_wealth, R.drawable.back);
        titleManager.setTitleTxt(R.string.member_info);
        titleManager.setRightLayout(R.string.save, 0, new TitleManager.RightLayoutListener() {
            @Override
            public void rightOnListener() {
                saveData();
            }
        });
        for (int id : layoutIds) find(id).setOnClickListener(this);
        contactNameEdt = find(R.id.contact_name_edt);
        contactMobileEdt = find(R.id.contact_mobile_edt);
        loadingData();
    }

    private void loadingData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "284");
        map.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                MemberDetailsInfo info = FastJsonUtils.getBean(obj.toString(), MemberDetailsInfo.class);
                // The order here must match KEYS, since index i pairs this list with KEYS[i] and
                // with the row ids.
                lists = Arrays.asList(info.getEducation(), info.getMarital(), info.getWorkExperience(), info.getAnnualIncome(),
                        info.getNetAssets(), info.getCar(), info.getHouse(), info.getRelationship());
                JSONObject member = obj.optJSONObject("userMember");
                setText(R.id.mobile_txt, obj.optString("mobile"));
                setText(R.id.reality_name_txt, obj.optString("realityName"));
                for (int i = 0; i < KEYS.length; i++) {
                    // optInt returns 0 for a missing key, and valueOf matches that only if some
                    // option has code 0.
                    codes[i] = member.optInt(KEYS[i]);
                    String value = valueOf(i);
                    // Example: code 3 with options coded 1 to 4 shows option 3's text; code 9
                    // matches nothing and shows the select prompt.
                    setText(viewIds[i], value == null ? rs.getString(R.string.select) : value);
                }
                contactNameEdt.setText(member.optString("contactName"));
                contactMobileEdt.setText(member.optString("contactMobile"));
            }
        }, null);
    }

    /** The text of the option chosen in row i, or null when none is. */
    private String valueOf(int i) {
        // A linear scan compares codes, and the first option with a matching code wins.
        for (MemberDataInfo d : lists.get(i)) if (d.getCode() == codes[i]) return d.getValue();
        return null;
    }

    @Override
    public void onClick(View v) {
        // Until the load returns there are no option lists, so taps are dropped.
        if (lists == null) return;
        for (int i = 0; i < layoutIds.length; i++) {
            if (v.getId() != layoutIds[i]) continue;
            final int row = i;
            String current = valueOf(i);
            // With no current choice, the wheel starts at the field's first option.
            MemberWheelDialog dialog = new MemberWheelDialog(this, lists.get(i), current == null ? lists.get(i).get(0).getValue() : current);
            dialog.show();
            dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
                @Override
                public void onClick(String currentText) {
                    setText(viewIds[row], currentText);
                    // Maps the picked text back to its code; if two options shared a text, the
                    // last one would win.
                    for (MemberDataInfo d : lists.get(row)) if (d.getValue().equals(currentText)) codes[row] = d.getCode();
                }
            });
        }
    }

    private void saveData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "285");
        map.put("userId", app.getSignedUserId());
        // Every field is sent, including untouched ones, which keep the code loaded from the
        // server.
        for (int i = 0; i < KEYS.length; i++) map.put(KEYS[i], String.valueOf(codes[i]));
        map.put("contactName", contactNameEdt.getText().toString().trim());
        map.put("contactMobile", contactMobileEdt.getText().toString().trim());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showToast(context, obj.optString("msg"));
                context.finish();
            }
        }, null);
    }
}
