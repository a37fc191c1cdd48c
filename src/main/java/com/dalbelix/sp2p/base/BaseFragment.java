/*
 * Base for fragments: onAttach stores the host activity and the application, onCreate optionally
 * registers with EventBus, and onDestroy unregisters. The find and setText helpers need the
 * fragment's root view passed in.
 */
package com.dalbelix.sp2p.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {

    protected Activity ac;
    protected BaseApplication app;
    /** Set by an event handler; the screen reloads on its next onResume. */
    protected boolean isUpdateData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ac and app are null until attach, so code running earlier must not use them.
        ac = getActivity();
        app = BaseApplication.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscription spans onCreate to onDestroy, so events keep arriving while the view is
        // gone, for example while the fragment sits on the back stack.
        if (enableEventBus()) EventBus.getDefault().register(this);
    }

    protected boolean enableEventBus() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T find(int id, View parent) {
        // The cast is unchecked; asking for the wrong view type fails with ClassCastException at
        // the caller's assignment.
        return (T) parent.findViewById(id);
    }

    protected void setText(int viewId, CharSequence text, View parent) {
        ((TextView) find(viewId, parent)).setText(text);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
