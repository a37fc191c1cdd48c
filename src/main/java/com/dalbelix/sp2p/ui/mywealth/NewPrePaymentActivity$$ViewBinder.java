/*
 * Binds NewPrePaymentActivity's six amount TextViews and its confirm button for ButterKnife,
 * failing with the quoted field name if an id is absent from the layout. The button's click goes
 * through a debouncing listener to the activity's onClick, so quick repeated taps do not start
 * several submissions. unbind nulls all seven fields but leaves the click listener on the button.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class NewPrePaymentActivity$$ViewBinder<T extends NewPrePaymentActivity> implements ButterKnife.ViewBinder<T> {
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
    view = finder.findRequiredView(source, R.id.finish_amount_tv, "field 'finish_amount_tv'");
    target.finish_amount_tv = finder.castView(view, R.id.finish_amount_tv, "field 'finish_amount_tv'");
    view = finder.findRequiredView(source, R.id.breach_interest_tv, "field 'breach_interest_tv'");
    target.breach_interest_tv = finder.castView(view, R.id.breach_interest_tv, "field 'breach_interest_tv'");
    // The description names the click method too, because this one view both fills a field and
    // gets the listener.
    view = finder.findRequiredView(source, R.id.sure_prepayment_btn, "field 'sure_prepayment_btn' and method 'onClick'");
    target.sure_prepayment_btn = finder.castView(view, R.id.sure_prepayment_btn, "field 'sure_prepayment_btn'");
    // Set on the looked-up view rather than on the cast field; both refer to the same button.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Releases the view references so the activity does not keep its destroyed layout reachable
   * through these fields.
   */
  @Override public void unbind(T target) {
    target.amount_payable_tv = null;
    target.amount_prepayment_tv = null;
    target.liquidated_damages_tv = null;
    target.amount_saved_tv = null;
    target.finish_amount_tv = null;
    target.breach_interest_tv = null;
    target.sure_prepayment_btn = null;
  }
}
