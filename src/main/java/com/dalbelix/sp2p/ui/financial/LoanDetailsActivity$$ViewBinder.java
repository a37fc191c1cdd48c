/*
 * Generated ButterKnife binder: on bind it looks up the bid_item_new_label list view in the
 * activity's layout and assigns it to the field, and on unbind it sets that field back to null.
 */
package com.dalbelix.sp2p.ui.financial;

import android.view.View;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.ListViewForScrollView;

public class LoanDetailsActivity$$ViewBinder<T extends LoanDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bid_item_new_label, "field 'bid_item_new_label'");
    target.bid_item_new_label = finder.castView(view, R.id.bid_item_new_label, "field 'bid_item_new_label'");
  }

  @Override public void unbind(T target) {
    target.bid_item_new_label = null;
  }
}
