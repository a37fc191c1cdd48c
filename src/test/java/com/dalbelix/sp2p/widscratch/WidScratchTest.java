package com.dalbelix.sp2p.widscratch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.entites.MemberDataInfo;
import com.dalbelix.sp2p.manager.MyDPTheme;
import com.dalbelix.sp2p.widget.*;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.decors.DPDecor;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTManager;
import com.dalbelix.sp2p.widget.datepicker.cons.DPMode;
import com.dalbelix.sp2p.widget.datepicker.views.DatePicker;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshBase;
import com.dalbelix.sp2p.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WidScratchTest {
    @Test
    public void all() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] got = new String[1];
        List<String> l = Arrays.asList("a", "b", "c");
        BankWheelDialog d = new BankWheelDialog(a, l, "a");
        d.show();
        d.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            public void onClick(String s) { got[0] = s; }
        });
        com.dalbelix.sp2p.widget.wheelView.WheelView w = (com.dalbelix.sp2p.widget.wheelView.WheelView) d.findViewById(R.id.wheel_view);
        w.setCurrentItem(2);
        d.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("c", got[0]);
        assertFalse(d.isShowing());

        List<MemberDataInfo> md = new ArrayList<>();
        for (int i = 0; i < 3; i++) { MemberDataInfo m = new MemberDataInfo(); m.setCode(i); m.setValue("v" + i); md.add(m); }
        MemberWheelDialog m = new MemberWheelDialog(a, md, "v1");
        m.show();
        m.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            public void onClick(String s) { got[0] = s; }
        });
        m.findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("v1", got[0]);

        final int[] calls = new int[2];
        PullToRefreshListView p = new PullToRefreshListView(a, null);
        p.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> r) { calls[0]++; }
            public void onPullUpToRefresh(PullToRefreshBase<ListView> r) { calls[1]++; }
        });
        p.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, l));
        final int[] pos = new int[1];
        p.setOnItemClickListener((parent, view, position, id) -> pos[0] = position);
        a.setContentView(p);
        p.setRefreshing();
        assertEquals(1, calls[0]);
        p.onRefreshComplete();
        ShadowLooper.idleMainLooper();
        ListView lv = p.getRefreshableView();
        System.out.println("count=" + lv.getCount() + " children=" + lv.getChildCount());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(1, pos[0]);

        p.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 100, 0));
        for (int y = 110; y <= 400; y += 30) p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 100, y, 0));
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 400, 0));
        assertEquals(2, calls[0]);
        p.onRefreshComplete();
        p.setMode(PullToRefreshBase.Mode.BOTH);
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 400, 0));
        for (int y = 390; y >= 100; y -= 30) p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 100, y, 0));
        p.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 100, 0));
        assertEquals(1, calls[1]);
        BankWheelDialog d2 = new BankWheelDialog(a, l, "a");
        d2.show();
        d2.setOnItemClickListener(new SingleWheelDialog.OnItemClickListener() {
            public void onClick(String s) { got[0] = s; }
        });
        View w2 = d2.findViewById(R.id.wheel_view);
        w2.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 300, 0));
        for (int y = 290; y >= 200; y -= 10) w2.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 2, 100, y, 0));
        w2.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 1, 100, 200, 0));
        d2.findViewById(R.id.btn_myinfo_sure).performClick();
        System.out.println("wheel drag -> " + got[0]);
        VerificationEdt v = new VerificationEdt(a);
        PwdEditText pw = new PwdEditText(a);
        pw.setCheckBoxVisibily();
        AccountEditText ac = new AccountEditText(a);
        ac.setText("13800000000");
        assertEquals("13800000000", ac.getText());

        DPTManager.getInstance().initCalendar(new MyDPTheme());
        DPCManager.getInstance().initCache();
        Calendar c = Calendar.getInstance();
        DPCManager.getInstance().setDecorBG(Collections.singletonList(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-1"));
        DatePicker dp = new DatePicker(a);
        dp.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1, 0);
        dp.setMode(DPMode.NONE);
        final int[] dec = new int[2];
        dp.setDPDecor(new DPDecor() {
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) { dec[0]++; }
            public void drawDecorTR(Canvas canvas, Rect rect, Paint paint) { dec[1]++; }
        });
        dp.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        dp.layout(0, 0, 700, dp.getMeasuredHeight());
        dp.draw(new Canvas(Bitmap.createBitmap(700, dp.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));
        System.out.println("decor " + dec[0] + " " + dec[1] + " h=" + dp.getMeasuredHeight());
        assertEquals(1, dec[0]);

        ArcProgressbar ap = new ArcProgressbar(a, null);
        android.animation.ObjectAnimator.ofFloat(ap, "progress", 0f, 50f).setDuration(0).start();
        ShadowLooper.idleMainLooper();
        System.out.println("progress " + ap.getProgress());
        MyDiscountItemView mv = new MyDiscountItemView(a);
        new SelectTypeListTopDialog(a, "t", "r", l, new com.dalbelix.sp2p.manager.DialogManager.OnFiltrationSelectedListener() {
            public void onSelected(String id) { got[0] = id; }
        }).show();
        SelectPhotoRealDialog sp = new SelectPhotoRealDialog(a, new SelectPhotoRealDialog.OnSelectListener() {
            public void onTakePhoto() { got[0] = "take"; }
            public void onPickPhoto() { got[0] = "pick"; }
        });
        sp.show();
        sp.findViewById(R.id.btn_pick_photo).performClick();
        assertEquals("pick", got[0]);
        LabelEditRow le = new LabelEditRow(a, null);
        LabelTextRow lt = new LabelTextRow(a, null);
        lt.setText("x");
    }
}
