/*
 * Runs a risk questionnaire. initView sends OPT 104 and builds one numbered title and one
 * RadioGroup per question into question_layout, keeping the groups in display order. On submit,
 * each group's checked option becomes its zero-based index. The indexes are joined with commas in
 * question order and sent as answers with OPT 105. The reply's msg goes to T.showShort and the
 * screen closes; the score itself is not computed here.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 风险评估问卷：每题选一项，得分由服务器计算
 */
public class RiskRatingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One group per shown question, in display order; onClick relies on this order to line the
     * answers up with the questions.
     */
    private final List<RadioGroup> groups = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_risk_rating;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.risk_rating);
        find(R.id.submit_btn).setOnClickListener(this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "104");
        map.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                showQuestions(obj.optJSONArray("questions"));
            }
        }, null);
    }

    private void showQuestions(JSONArray questions) {
        LinearLayout layout = find(R.id.question_layout);
        // A missing questions array shows nothing and leaves groups empty, so a submit then sends
        // an empty answers string.
        for (int i = 0; questions != null && i < questions.length(); i++) {
            JSONObject q = questions.optJSONObject(i);
            TextView title = new TextView(this);
            // Questions are numbered from 1, e.g. the first reads "1. " followed by its title.
            title.setText((i + 1) + ". " + q.optString("title"));
            title.setPadding(0, 24, 0, 8);
            layout.addView(title);
            RadioGroup group = new RadioGroup(this);
            JSONArray options = q.optJSONArray("options");
            for (int j = 0; j < options.length(); j++) {
                RadioButton rb = new RadioButton(this);
                // Each button needs its own id, because onClick finds the choice through
                // getCheckedRadioButtonId.
                rb.setId(View.generateViewId());
                rb.setText(options.optString(j));
                group.addView(rb);
            }
            layout.addView(group);
            groups.add(group);
        }
    }

    @Override
    public void onClick(View v) {
        StringBuilder answers = new StringBuilder();
        for (RadioGroup group : groups) {
            // The checked id is mapped back to a child position, so picking the third option gives
            // 2. With nothing checked the id is -1, findViewById finds no view, and indexOfChild
            // returns -1.
            int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            // The first unanswered question stops the submit, and nothing is sent.
            if (index < 0) {
                T.showShort(context, getString(R.string.risk_answer_all));
                return;
            }
            // A comma goes only between entries: answers 0, 2 and 1 give "0,2,1".
            answers.append(answers.length() > 0 ? "," : "").append(index);
        }
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "105");
        map.put("userId", app.getSignedUserId());
        map.put("answers", answers.toString());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                finish();
            }
        }, null);
    }
}
