package com.dalbelix.sp2p.widget;

import android.app.Activity;

import com.dalbelix.sp2p.entites.MemberDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-wheel picker over member-info options; shows and hands back each option's value text.
 */
public class MemberWheelDialog extends BankWheelDialog {

    public MemberWheelDialog(Activity context, List<MemberDataInfo> datas, String currentText) {
        super(context, values(datas), currentText);
    }

    private static List<String> values(List<MemberDataInfo> datas) {
        List<String> values = new ArrayList<String>();
        for (MemberDataInfo info : datas) values.add(info.getValue());
        return values;
    }
}
