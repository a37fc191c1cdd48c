/*
 * Connects RedPacketAdapter.ViewHolder to its layout: bind finds the required singleView by id in
 * the source view and casts it into the holder, and unbind clears that reference again.
 */
package com.dalbelix.sp2p.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.MyDiscountItemView;

public class RedPacketAdapter$ViewHolder$$ViewBinder<T extends RedPacketAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.singleView, "field 'singleView'");
    target.singleView = finder.castView(view, R.id.singleView, "field 'singleView'");
  }

  @Override public void unbind(T target) {
    target.singleView = null;
  }
}
