/*
 * Connects PrePaymentActivity's four amount TextViews and its confirm button to the views with
 * matching ids, which is the binding ButterKnife runs for that activity. bind fills the fields and
 * wires the click, and unbind clears the fields again.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class PrePaymentActivity$$ViewBinder<T extends PrePaymentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, so the layout must contain all five
   * ids. castView then assigns each found view to its typed field on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    target.amount_payable_tv = finder.castView(view, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    view = finder.findRequiredView(source, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    target.amount_prepayment_tv = finder.castView(view, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    view = finder.findRequiredView(source, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    target.liquidated_damages_tv = finder.castView(view, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    view = finder.findRequiredView(source, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    target.amount_saved_tv = finder.castView(view, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    view = finder.findRequiredView(source, R.id.sure_prepayment_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, then passes the
    // view to the activity's onClick, which dispatches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the four fields are cleared. The click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.amount_payable_tv = null;
    target.amount_prepayment_tv = null;
    target.liquidated_damages_tv = null;
    target.amount_saved_tv = null;
  }
}
