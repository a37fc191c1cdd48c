/*
 * A dialog pinned to the top of the screen that shows a title bar and a list of filter strings.
 * Tapping an item turns that row's text black and shows its selected icon; 300 ms later it reports
 * the chosen string to OnFiltrationSelectedListener and dismisses. A tap on the root layout,
 * outside the dialog, or the back key closes it without a choice. The short constructor supplies
 * the action_sheet theme and reorders its arguments for the full one.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.adapter.StoreFiltrationAdapter;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.utils.ScreenUtil;

import java.util.List;

public class SelectTypeListTopDialog extends Dialog {

    private LayoutInflater mInflater;
    private Activity act;

    public SelectTypeListTopDialog(final Context context, String currentTitle,
                                   String rightTxt, List<String> filterList,
                                   DialogManager.OnFiltrationSelectedListener listener) {
        this(context, R.style.action_sheet, filterList, listener, currentTitle,
                rightTxt);
    }

    /**
     * The context must be an Activity, because it is cast to one here; filterList must line up
     * with the adapter rows, since position indexes it directly.
     */
    public SelectTypeListTopDialog(final Context context, int theme,
                                   final List<String> filterList,
                                   final DialogManager.OnFiltrationSelectedListener listener,
                                   String currentTitle, String rightTxt) {
        super(context, theme);
        this.act = (Activity) context;
        mInflater = LayoutInflater.from(context);

        final View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_store_filtration, null, false);

        final ListView lv_filtration = (ListView) view
                .findViewById(R.id.lv_filtration);

        lv_filtration.setAdapter(new StoreFiltrationAdapter(context,
                filterList));

        RelativeLayout dialog_root_layout = (RelativeLayout) view
                .findViewById(R.id.dialog_root_layout);

        ImageView left_img = (ImageView) view.findViewById(R.id.left_img);
        left_img.setImageResource(R.drawable.back);
        TextView titleTv = (TextView) view.findViewById(R.id.title_txt);
        titleTv.setText(currentTitle);

        TextView right_txt = (TextView) view.findViewById(R.id.right_txt);
        right_txt.setText(rightTxt);

        // A click on the root layout itself dismisses without calling the listener.
        dialog_root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lv_filtration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                // The tapped row is restyled in place before the delay, so the pick stays visible
                // for 300 ms before the dialog closes.
                TextView tv_filtration = (TextView) view
                        .findViewById(R.id.tv_filtration);
                tv_filtration.setTextColor(context.getResources().getColor(
                        R.color.black));
                view.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);

                // The Handler posts to the looper of the constructing thread. The delayed callback
                // is never cancelled, so it reports the choice even if the dialog was closed
                // during the 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSelected(filterList.get(position));
                        dismiss();
                    }
                }, 300);
            }
        });

        this.setContentView(view);
        // Cancelable together with canceled-on-touch-outside means the back key and taps outside
        // the window close the dialog with no selection.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        int screenW = ScreenUtil.getScreenWidth(context);
        lp.width = screenW;


        // TOP places the window at the upper edge; Gravity.NO_GRAVITY is 0, so OR-ing it adds
        // nothing.
        window.setGravity(Gravity.TOP | Gravity.NO_GRAVITY);
    }
}
