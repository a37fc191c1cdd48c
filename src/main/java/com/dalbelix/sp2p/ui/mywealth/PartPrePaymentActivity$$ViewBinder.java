/*
 * Connects the views of PartPrePaymentActivity's layout to its fields and routes the confirm
 * button's clicks to the activity's onClick. bind looks up each view with findRequiredView, which
 * fails when the id is absent, and the description string names the field in that failure. It then
 * casts each view into the matching field on the target. unbind clears the same eight fields, so
 * the activity no longer holds the views.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class PartPrePaymentActivity$$ViewBinder<T extends PartPrePaymentActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    target.amount_payable_tv = finder.castView(view, R.id.amount_payable_tv, "field 'amount_payable_tv'");
    view = finder.findRequiredView(source, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    target.amount_prepayment_tv = finder.castView(view, R.id.amount_prepayment_tv, "field 'amount_prepayment_tv'");
    view = finder.findRequiredView(source, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    target.liquidated_damages_tv = finder.castView(view, R.id.liquidated_damages_tv, "field 'liquidated_damages_tv'");
    view = finder.findRequiredView(source, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    target.amount_saved_tv = finder.castView(view, R.id.amount_saved_tv, "field 'amount_saved_tv'");
    view = finder.findRequiredView(source, R.id.inputEdt, "field 'inputEdt'");
    target.inputEdt = finder.castView(view, R.id.inputEdt, "field 'inputEdt'");
    view = finder.findRequiredView(source, R.id.amountTitleTv, "field 'amountTitleTv'");
    target.amountTitleTv = finder.castView(view, R.id.amountTitleTv, "field 'amountTitleTv'");
    view = finder.findRequiredView(source, R.id.partPrePaymentTitleTv, "field 'partPrePaymentTitleTv'");
    target.partPrePaymentTitleTv = finder.castView(view, R.id.partPrePaymentTitleTv, "field 'partPrePaymentTitleTv'");
    // The message names both the field and the method because this one view feeds a field and also
    // gets the click binding below.
    view = finder.findRequiredView(source, R.id.sure_prepayment_btn, "field 'sure_prepayment_btn' and method 'onClick'");
    target.sure_prepayment_btn = finder.castView(view, R.id.sure_prepayment_btn, "field 'sure_prepayment_btn'");
    // DebouncingOnClickListener drops a click that arrives right after another one, so a double
    // tap does not run onClick twice. It passes the view on, and the activity's onClick switches
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields assigned in bind.
    target.amount_payable_tv = null;
    target.amount_prepayment_tv = null;
    target.liquidated_damages_tv = null;
    target.amount_saved_tv = null;
    target.inputEdt = null;
    target.amountTitleTv = null;
    target.partPrePaymentTitleTv = null;
    target.sure_prepayment_btn = null;
  }
}
