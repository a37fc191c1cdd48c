/*
 * Binds views from the layout into ExperienceDetailActivity: bind looks up seven required views by
 * id, casts them and assigns them to the target's fields. It also routes five views' clicks to the
 * target's single click method through debouncing listeners. unbind nulls the seven fields. btnBuy
 * is both a stored field and a click source.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class ExperienceDetailActivity$$ViewBinder<T extends ExperienceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Must run after the target's layout is in place. A missing id fails here with an exception
   * rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvApr, "field 'tvApr'");
    // castView converts the view to the field's type, so a layout element of another view type
    // fails at bind time.
    target.tvApr = finder.castView(view, R.id.tvApr, "field 'tvApr'");
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    view = finder.findRequiredView(source, R.id.tvMinInvest, "field 'tvMinInvest'");
    target.tvMinInvest = finder.castView(view, R.id.tvMinInvest, "field 'tvMinInvest'");
    view = finder.findRequiredView(source, R.id.tvMode, "field 'tvMode'");
    target.tvMode = finder.castView(view, R.id.tvMode, "field 'tvMode'");
    view = finder.findRequiredView(source, R.id.edtInput, "field 'edtInput'");
    target.edtInput = finder.castView(view, R.id.edtInput, "field 'edtInput'");
    view = finder.findRequiredView(source, R.id.tvProfit, "field 'tvProfit'");
    target.tvProfit = finder.castView(view, R.id.tvProfit, "field 'tvProfit'");
    view = finder.findRequiredView(source, R.id.btnBuy, "field 'btnBuy'");
    target.btnBuy = finder.castView(view, R.id.btnBuy, "field 'btnBuy'");
    // reduce_img and add_img are looked up only to attach clicks and are not stored on the target.
    view = finder.findRequiredView(source, R.id.reduce_img, "method 'click'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through, so click tells the five sources apart by id.
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_img, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvRecords, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvDetails, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    // btnBuy is looked up again for its listener; it is the same view already stored in the field
    // above.
    view = finder.findRequiredView(source, R.id.btnBuy, "method 'click'");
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
   * Only the fields are cleared. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvApr = null;
    target.tvPeriod = null;
    target.tvMinInvest = null;
    target.tvMode = null;
    target.edtInput = null;
    target.tvProfit = null;
    target.btnBuy = null;
  }
}
