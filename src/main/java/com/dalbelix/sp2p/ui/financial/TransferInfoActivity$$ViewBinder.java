/*
 * Binds views from the layout into TransferInfoActivity: bind looks up seven required views by id,
 * casts them and assigns them to the target's fields. Three of them, btnBuy, queryBid and
 * repayPlan, also forward clicks to the target's click method through debouncing listeners. unbind
 * nulls the seven fields. A missing id or a mismatched view type fails at bind time.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class TransferInfoActivity$$ViewBinder<T extends TransferInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    target.tvTransferPrice = finder.castView(view, R.id.tvTransferPrice, "field 'tvTransferPrice'");
    view = finder.findRequiredView(source, R.id.tvTransferSum, "field 'tvTransferSum'");
    target.tvTransferSum = finder.castView(view, R.id.tvTransferSum, "field 'tvTransferSum'");
    view = finder.findRequiredView(source, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    target.tvTransferBillSum = finder.castView(view, R.id.tvTransferBillSum, "field 'tvTransferBillSum'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    view = finder.findRequiredView(source, R.id.repayPlan, "field 'repayPlan'");
    target.repayPlan = finder.castView(view, R.id.repayPlan, "field 'repayPlan'");
    view = finder.findRequiredView(source, R.id.queryBid, "field 'queryBid'");
    target.queryBid = finder.castView(view, R.id.queryBid, "field 'queryBid'");
    // The click sources are the same views already stored in fields above. Each forwards the
    // clicked view, so click can branch on its id.
    view = finder.findRequiredView(source, R.id.btnBuy, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.queryBid, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.repayPlan, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners remain on their views.
   */
  @Override public void unbind(T target) {
    target.tvTransferPrice = null;
    target.tvTransferSum = null;
    target.tvTransferBillSum = null;
    target.tvMode = null;
    target.btnBuy = null;
    target.repayPlan = null;
    target.queryBid = null;
  }
}
