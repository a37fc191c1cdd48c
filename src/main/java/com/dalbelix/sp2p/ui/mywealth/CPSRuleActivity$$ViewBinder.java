/*
 * Finds the rule text, share grid, QR image and mobile text views by id, casts each into the
 * matching activity field, and unbind sets all four back to null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class CPSRuleActivity$$ViewBinder<T extends CPSRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and carries a field description, so a missing view is reported by
    // field name instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rule_txt, "field 'rule_txt'");
    target.rule_txt = finder.castView(view, R.id.rule_txt, "field 'rule_txt'");
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.qrcodeImg, "field 'qrcodeImg'");
    target.qrcodeImg = finder.castView(view, R.id.qrcodeImg, "field 'qrcodeImg'");
    view = finder.findRequiredView(source, R.id.mobileTv, "field 'mobileTv'");
    target.mobileTv = finder.castView(view, R.id.mobileTv, "field 'mobileTv'");
  }

  @Override
  public void unbind(T target) {
    target.rule_txt = null;
    target.gridView = null;
    target.qrcodeImg = null;
    target.mobileTv = null;
  }
}
