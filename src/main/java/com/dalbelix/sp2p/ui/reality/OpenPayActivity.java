/*
 * Runs the bank-card account-opening screen. On create it requests the bank list and a combined
 * province/city table (OPT 128). The user then picks a bank, a province and a city from wheel
 * dialogs; a province pick requests that province's cities (OPT 129). Each pick writes its label
 * into views[BANK], views[PROVINCE] or views[CITY] and maps the name back to a code in bankCode,
 * provinceCode or cityCode. Picking a bank clears province and city, and picking a province clears
 * city, so the codes match what is shown. The title-bar complete button submits with OPT 114 only
 * after checkInput passes, then the screen closes.
 */
package com.dalbelix.sp2p.ui.reality;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRegister;
import com.dalbelix.sp2p.entites.BankEntity;
import com.dalbelix.sp2p.entites.LocationEntity;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.ListUtils;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;
import com.dalbelix.sp2p.widget.BankSelectDialog;
import com.dalbelix.sp2p.widget.LocationCityDialog;
import com.dalbelix.sp2p.widget.LocationProvinceDialog;
import com.dalbelix.sp2p.widget.SingleWheelDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑卡开户
 */
public class OpenPayActivity extends BaseActivity {
    @Bind(R.id.bn_ok)
    Button bnOK;
    @Bind(R.id.edt_branchName)
    EditText edt_branchName;//支行名称
    @Bind(R.id.edt_bankNo)
    EditText edt_bankNo;

    /**
     * Filled by the OPT 128 reply; it feeds the bank dialog and the name-to-code lookup in
     * findCodeByValueBank.
     */
    List<BankEntity> bankTypeList;//银行种类
    LocationProvinceDialog dialog;
    BankSelectDialog bankDialog;
    /**
     * The order must match BANK=0, PROVINCE=1 and CITY=2, because the dialog callbacks index views
     * with those constants.
     */
    private int[] viewIds = new int[]
            {
                    R.id.bankTv, R.id.bankProvinceTv, R.id.bankCityTv//银行,省,地级市
            };

    private TextView[] views;

    /**
     * 查询到的省市联动数组
     */
    List<LocationEntity> mProvinceAndCityList;
    /**
     * A copy of mProvinceAndCityList that is reduced to one entry per province number. The
     * original list stays intact.
     */
    List<LocationEntity> tempProvinceAndCityList;

    List<LocationEntity> mProvinceList;
    /**
     * Holds the cities of the selected province. It is emptied when the province changes and
     * refilled by the OPT 129 reply, so the city picker shows nothing until that reply arrives.
     */
    List<LocationEntity> mCityList;


    private static final int BANK = 0X0;
    private static final int PROVINCE = 0X1;
    private static final int CITY = 0X2;
    LocationCityDialog locationCityDialog;
    String bankName;
    /**
     * These codes are null before any pick and are reset to "" when a higher-level choice changes.
     * gotoOpen sends them as they are.
     */
    String provinceCode;
    String cityCode;
    String bankCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupView must run first because the dialog callbacks write into views. initData must
        // run before initRequest so the lists exist when the reply fills them.
        setupView();
        initData();
        initRequest();
    }

    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("绑卡开户");
        titleManager.setRightTxt(R.string.complete);
        views = new TextView[viewIds.length];
        for (int i = 0; i < viewIds.length; i++) {
            views[i] = find(viewIds[i]);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_open_pay;
    }


    public void initData() {

        bankTypeList = new ArrayList<>();

        mProvinceAndCityList = new ArrayList<>();
        tempProvinceAndCityList = new ArrayList<>();
        mProvinceList = new ArrayList<>();
        mCityList = new ArrayList<>();
    }

    public void initRequest() {
        Map<String, String> map = new HashMap<>();
        // The OPT 128 reply carries bankMap and proCityList.
        map.put("OPT", "128");
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                L.v(obj.toString());
                bankTypeList.clear();
                //bankMap 可能是数组,也可能是 编号->名称 的对象
                if (obj.optJSONArray("bankMap") != null) {
                    bankTypeList.addAll(JSON.parseArray(obj.optString("bankMap"), BankEntity.class));
                } else {
                    // In the object form each key is a bank code and its value is the display
                    // name; for example {"A1":"Bank X"} becomes one BankEntity with code A1 and
                    // name Bank X.
                    JSONObject temp = obj.optJSONObject("bankMap");
                    Iterator<String> keys = temp.keys();
                    while (keys.hasNext()) {
                        String code = keys.next();
                        BankEntity bank = new BankEntity();
                        bank.setCode(code);
                        bank.setName(temp.optString(code));
                        bankTypeList.add(bank);
                    }
                }
                if (!obj.isNull("proCityList")) {
                    // When proCityList is null the previous list is kept, which is the empty list
                    // from initData on first load.
                    mProvinceAndCityList = JSON.parseArray(obj.optString("proCityList"), LocationEntity.class);
                }
                for (int i = 0; i < mProvinceAndCityList.size(); i++) {
                    tempProvinceAndCityList.add(mProvinceAndCityList.get(i));
                }
                //按省份编号去重
                for (int i = 0; i < tempProvinceAndCityList.size(); i++) {
                    // j walks backwards so a removal never shifts an index still to be checked,
                    // and the first entry of each province survives. For example, province numbers
                    // [11,11,12,11] with i=0 remove index 3 and then index 1, leaving [11,12].
                    for (int j = tempProvinceAndCityList.size() - 1; j > i; j--) {
                        if (tempProvinceAndCityList.get(j).getProv_num().equals(tempProvinceAndCityList.get(i).getProv_num())) {
                            tempProvinceAndCityList.remove(j);
                        }
                    }
                }
                // Each remaining entry stands for one province; its prov_name is the label in the
                // province dialog.
                mProvinceList.clear();
                mProvinceList.addAll(tempProvinceAndCityList);
            }
        },null);
    }

    @OnClick({R.id.bankLayout, R.id.provinceLayout, R.id.cityLayout, R.id.right_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankLayout:
                chooseBank();
                break;
            case R.id.provinceLayout:
                chooseProvince();
                break;
            case R.id.cityLayout:
                changeCityList();
                break;
            // right_layout is the title bar's complete button set up in setupView.
            case R.id.right_layout:
                if (checkInput()) {
                    gotoOpen();
                }
                break;
        }
    }


    private void chooseBank() {
        if (!ListUtils.isEmpty(bankTypeList)) {
            // The first bank is the dialog's default. With an empty list, for example before the
            // reply arrives, the click does nothing.
            String defaultVaule = bankTypeList.get(0).getName();
            showBankDialog(bankTypeList, defaultVaule, BANK);
        }
    }

    public void chooseProvince() {
        if (!ListUtils.isEmpty(mProvinceList)) {//如果有数据
            String defaultVaule = mProvinceList.get(0).getProv_name();
            showProvinceData(mProvinceList, defaultVaule, PROVINCE);
        }
    }

    /**
     * 省市
     */

    private String findProvinceCodeByValue(String value, List<LocationEntity> dataInfos) {
        // This is a linear search by display name. It returns the first match's code, so duplicate
        // names resolve to the earliest entry, and it returns "" when nothing matches.
        // findCityCodeByValue and findCodeByValueBank work the same way.
        for (LocationEntity info : dataInfos) {
            if (info.getProv_name().equals(value)) {
                return info.getProv_num();
            }
        }
        return "";
    }

    private String findCityCodeByValue(String value, List<LocationEntity> dataInfos) {
        for (LocationEntity info : dataInfos) {
            if (info.getCity_name().equals(value)) {
                return info.getCity_num();
            }
        }
        return "";
    }

    /**
     * 银行
     */

    private String findCodeByValueBank(String value, List<BankEntity> dataInfos) {
        for (BankEntity info : dataInfos) {
            if (info.getName().equals(value)) {
                return info.getCode();
            }
        }
        return "";
    }

    /**
     * 显示省市联动弹窗
     */
    private void showProvinceData(List<LocationEntity> datas, String currTxt, final int type) {
        dialog = new LocationProvinceDialog(this, datas, currTxt);
        dialog.show();
        dialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                // type is PROVINCE here, so the chosen name replaces the province label.
                views[type].setText(currTxt);
                provinceCode = findProvinceCodeByValue(currTxt, mProvinceList);
                // The previous city is cleared at once, so a city from the old province can't pass
                // checkInput while the new city list is loading.
                cityCode = "";
                views[CITY].setText("请选择");
                mCityList.clear();
                // No city request is sent when the chosen name has no matching province code.
                if (!StringUtils.isEmpty(provinceCode)) {
                    getCityByProvId(provinceCode);
                }
            }
        });
    }

    public void getCityByProvId(final String provId) {//请求网络,得到地级市
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "129");
        map.put("provinceId", provId);
        map.put("userId", BaseApplication.getInstance().getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // A reply for a province that is no longer selected is dropped.
                if (obj.optJSONArray("cityList") != null && provId.equals(provinceCode)) {
                    mCityList.clear();
                    // The reply list replaces the field instead of refilling the old list.
                    mCityList = JSON.parseArray(obj.optString("cityList"), LocationEntity.class);
                }
            }
        },null);
    }


    private void showCityData(List<LocationEntity> datas, String currTxt, final int type) {
        locationCityDialog = new LocationCityDialog(this, datas, currTxt);
        locationCityDialog.show();
        locationCityDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                views[type].setText(currTxt);
                // The city code is resolved against mCityList, the list shown in the dialog.
                cityCode = findCityCodeByValue(currTxt, mCityList);
            }
        });
    }

    private void showBankDialog(List<BankEntity> datas, String currTxt, final int type) {
        bankDialog = new BankSelectDialog(this, datas, currTxt);
        bankDialog.show();
        bankDialog.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            @Override
            public void onClick(String currTxt) {
                views[type].setText(currTxt);
                bankCode = findCodeByValueBank(currTxt, bankTypeList);
                bankName = currTxt;
                //选择银行之后 省市都应该从新选择...
                provinceCode = "";
                cityCode = "";
                views[PROVINCE].setText("请选择");
                views[CITY].setText("请选择");
            }
        });
    }

    public void changeCityList() {
        // A province must be chosen first. If one is chosen but the city reply hasn't arrived yet,
        // the click does nothing.
        if (StringUtils.isEmpty(provinceCode)) {//如果没有选择省份
            T.showToast(this, "请选择省");
        } else if (!ListUtils.isEmpty(mCityList)) {
            String defaultVaule = mCityList.get(0).getCity_name();
            showCityData(mCityList, defaultVaule, CITY);
        }
    }

    private void gotoOpen() {
        Map<String, String> map = new HashMap<>();
        // OPT 114 submits the selected codes together with the branch name and card number as
        // typed.
        map.put("OPT", "114");
        map.put("deviceType", "2");
        map.put("userId", app.getSignedUserId());
        map.put("cityNum", cityCode);//市
        map.put("provNum", provinceCode);//省
        map.put("bankType", bankCode);
        map.put("bankName", edt_branchName.getText().toString());
        map.put("bankNum", edt_bankNo.getText().toString());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                L.d(obj.toString());
                Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_SHORT).show();
                // BusRegister is posted only when the activity was started with
                // isFromRegister=true. The screen closes after any reply, and the server's msg is
                // shown as a toast.
                if (getIntent() != null && getIntent().getBooleanExtra("isFromRegister", false)) {
                    EventBus.getDefault().post(new BusRegister());
                }
                finish();
            }
        },null);
    }

    /**
     * Fields are checked in this order: card number, bank, branch, province, city. The first empty
     * one shows its toast and stops the check, so the user sees one message at a time.
     */
    public boolean checkInput() {
        if (StringUtils.isEmpty(edt_bankNo.getText().toString())) {
            T.showShort(context, "请输入银行卡号");
            return false;
        }
        if (StringUtils.isEmpty(bankCode)) {
            T.showShort(context, "请选择银行");
            return false;
        }
        if (StringUtils.isEmpty(edt_branchName.getText().toString())) {
            T.showShort(context, "请输入支行名称");
            return false;
        }
        if (StringUtils.isEmpty(provinceCode)) {
            T.showShort(context, "请选择省");
            return false;
        }
        if (StringUtils.isEmpty(cityCode)) {
            T.showShort(context, "请选择市");
            return false;
        }

        return true;
    }


}
