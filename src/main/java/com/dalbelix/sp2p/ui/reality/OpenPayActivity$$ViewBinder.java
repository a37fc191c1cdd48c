/*
 * Binds OpenPayActivity's confirm button and its two text fields to the activity's fields by view
 * id. It also sends clicks on the bank, province, city and title-bar right layouts to the
 * activity's single onClick handler. bind uses findRequiredView, so every listed id must exist in
 * the inflated layout. unbind clears only the three field references.
 */
package com.dalbelix.sp2p.ui.reality;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class OpenPayActivity$$ViewBinder<T extends OpenPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bn_ok, "field 'bnOK'");
    target.bnOK = finder.castView(view, R.id.bn_ok, "field 'bnOK'");
    view = finder.findRequiredView(source, R.id.edt_branchName, "field 'edt_branchName'");
    target.edt_branchName = finder.castView(view, R.id.edt_branchName, "field 'edt_branchName'");
    view = finder.findRequiredView(source, R.id.edt_bankNo, "field 'edt_bankNo'");
    target.edt_bankNo = finder.castView(view, R.id.edt_bankNo, "field 'edt_bankNo'");
    // All four layouts share one handler, so the target tells them apart by view id.
    // DebouncingOnClickListener ignores rapid repeat clicks, which keeps a double tap from opening
    // two dialogs or sending two submissions.
    view = finder.findRequiredView(source, R.id.bankLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.provinceLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cityLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.right_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the stored fields are nulled here. The click listeners set in bind stay on their views
   * and still refer to the target.
   */
  @Override public void unbind(T target) {
    target.bnOK = null;
    target.edt_branchName = null;
    target.edt_bankNo = null;
  }
}
