/*
 * Binds PubTransferActivity's views to its fields by resource id and clears them again on unbind.
 * bind looks up each required view in the source, casts it to the field's type and assigns it. The
 * period text and the publish button also get debounced listeners that call choosePeriod and click
 * on the target. Every field set in bind is nulled in unbind, so the two lists must change
 * together.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class PubTransferActivity$$ViewBinder<T extends PubTransferActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description when the id is missing from the layout,
    // so an id renamed in the layout must be renamed here too.
    view = finder.findRequiredView(source, R.id.tvPeriod, "field 'tvPeriod' and method 'choosePeriod'");
    target.tvPeriod = finder.castView(view, R.id.tvPeriod, "field 'tvPeriod'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls choosePeriod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.choosePeriod();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    target.tvTransferAmt = finder.castView(view, R.id.tvTransferAmt, "field 'tvTransferAmt'");
    view = finder.findRequiredView(source, R.id.tvCorpus, "field 'tvCorpus'");
    target.tvCorpus = finder.castView(view, R.id.tvCorpus, "field 'tvCorpus'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    target.tvPeriodSum = finder.castView(view, R.id.tvPeriodSum, "field 'tvPeriodSum'");
    view = finder.findRequiredView(source, R.id.edtTitle, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.edtTitle, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.edtPrice, "field 'edtPrice'");
    target.edtPrice = finder.castView(view, R.id.edtPrice, "field 'edtPrice'");
    view = finder.findRequiredView(source, R.id.btnPub, "field 'btnPub' and method 'click'");
    target.btnPub = finder.castView(view, R.id.btnPub, "field 'btnPub'");
    // The publish button gets the same debounce, so a double tap does not call click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
  }

  /**
   * Nulling the fields lets the views be released while the target object lives on.
   */
  @Override public void unbind(T target) {
    target.tvPeriod = null;
    target.tvTransferAmt = null;
    target.tvCorpus = null;
    target.tvInterest = null;
    target.tvPeriodSum = null;
    target.edtTitle = null;
    target.edtPrice = null;
    target.btnPub = null;
  }
}
