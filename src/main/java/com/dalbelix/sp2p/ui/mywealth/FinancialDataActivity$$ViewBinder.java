/*
 * Binds the single endTimeTv field of FinancialDataActivity to its view by id through the finder
 * in bind, and sets it back to null in unbind.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class FinancialDataActivity$$ViewBinder<T extends FinancialDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.endTimeTv, "field 'endTimeTv'");
    target.endTimeTv = finder.castView(view, R.id.endTimeTv, "field 'endTimeTv'");
  }

  @Override public void unbind(T target) {
    target.endTimeTv = null;
  }
}
