/*
 * Reuses TransactionRecordsActivity's list screen and supplies its own title, the OPT 280
 * parameter and a row binding that greys out read messages. Tapping a row calls read, which does
 * nothing for a message already marked read. For an unread message it sends OPT 281 with the
 * message id. On response it flips the local read flag, redraws the list and posts BusUser.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.TimeUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心: the user's messages, newest first. Tapping an unread one marks it read on the server and
 * posts BusUser, so the account tab reloads its unread mark.
 */
public class MessageActivity extends TransactionRecordsActivity {

    @Override
    protected void initView() {
        // The parent's setup provides listView and adapter, which the click listener below relies
        // on.
        super.initView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the pull header row.
                read(adapter.getItem(position - 1));
            }
        });
    }

    @Override
    protected int getTitleRes() {
        return R.string.message_center;
    }

    @Override
    protected void putParams(Map<String, String> map) {
        // Only the operation code is set in this override.
        map.put("OPT", "280");
    }

    @Override
    protected void bindRow(JSONObject o, TextView title, TextView amount, TextView content, TextView time) {
        // A missing read key counts as unread.
        boolean read = o.optBoolean("read");
        title.setText(o.optString("title"));
        // Read messages get gray text, unread ones get black titles and the main color on the
        // status label.
        title.setTextColor(getResources().getColor(read ? R.color.text_color_gray : R.color.black));
        amount.setText(read ? "已读" : "未读");
        amount.setTextColor(getResources().getColor(read ? R.color.text_color_light_gray : R.color.main_color));
        content.setText(o.optString("content"));
        time.setText(TimeUtils.getTime(o.optLong("time")));
    }

    private void read(final JSONObject msg) {
        if (msg.optBoolean("read")) return;
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "281");
        map.put("userId", app.getSignedUserId());
        map.put("id", msg.optString("id"));
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                try {
                    // Updating the row's own JSON object lets the redraw show it as read without
                    // reloading the list.
                    msg.put("read", true);
                } catch (JSONException ignored) {
                }
                adapter.notifyDataSetChanged();
                EventBus.getDefault().post(new BusUser());
            }
        }, null);
    }
}
