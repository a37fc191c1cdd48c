/*
 * Binds rule_txt and more_invested_tv of CouponRuleActivity to their views by id through the
 * finder, casting each one, and sets both back to null in unbind.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class CouponRuleActivity$$ViewBinder<T extends CouponRuleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rule_txt, "field 'rule_txt'");
    target.rule_txt = finder.castView(view, R.id.rule_txt, "field 'rule_txt'");
    view = finder.findRequiredView(source, R.id.more_invested_tv, "field 'more_invested_tv'");
    target.more_invested_tv = finder.castView(view, R.id.more_invested_tv, "field 'more_invested_tv'");
  }

  /**
   * Clears the same two fields that bind set, so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.rule_txt = null;
    target.more_invested_tv = null;
  }
}
