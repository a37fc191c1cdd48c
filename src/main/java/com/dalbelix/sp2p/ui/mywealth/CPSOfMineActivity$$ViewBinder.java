/*
 * Looks up the required pull-to-refresh list view by its id, casts it into the activity's pullLv
 * field, and unbind clears that field back to null.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class CPSOfMineActivity$$ViewBinder<T extends CPSOfMineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pullLv, "field 'pullLv'");
    target.pullLv = finder.castView(view, R.id.pullLv, "field 'pullLv'");
  }

  @Override
  public void unbind(T target) {
    target.pullLv = null;
  }
}
