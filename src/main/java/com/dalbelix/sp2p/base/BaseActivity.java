/*
 * Base for every screen: onCreate fills the shared context, resources and application fields,
 * tints the status bar, optionally registers with EventBus and then loads the layout.
 * setContentView is overridden so view binding and the title bar helper follow any layout load,
 * and onDestroy undoes the registration and the binding.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.manager.TitleManager;
import com.dalbelix.sp2p.utils.SystemStatusUtil;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Screens either return a layout from getLayoutRes() (then views are bound and initView() runs) or call
 * setContentView themselves; titleManager is ready after setContentView in both cases.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Activity context;
    protected Resources rs;
    protected BaseApplication app;
    protected TitleManager titleManager;
    /**
     * Read once in onCreate, so a subclass must change it in a field initializer or before calling
     * super.onCreate.
     */
    protected boolean isSetStatusBar = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        rs = getResources();
        app = BaseApplication.getInstance();
        if (isSetStatusBar) SystemStatusUtil.setTranslucentStatus(this, R.color.title_bar_bg);
        // Registration happens before the layout loads, so a subclass returning true needs
        // EventBus handler methods present from the start.
        if (enableEventBus()) EventBus.getDefault().register(this);
        // getLayoutRes is called twice and must return the same id both times.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
            initView();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binding runs after the layout is set because ButterKnife can find only views that
        // already exist.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
        // The TitleManager is built from the decor view, so it sees the whole window, including
        // views outside the content layout.
        titleManager = new TitleManager(getWindow().getDecorView());
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void initView() {
    }

    protected boolean enableEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    protected void setText(int viewId, CharSequence text) {
        ((TextView) find(viewId)).setText(text);
    }

    @Override
    protected void onDestroy() {
        // The check skips screens that never registered, so enableEventBus can stay false without
        // any cleanup.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // Unbinding runs before super.onDestroy, while the bound views are still reachable.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
