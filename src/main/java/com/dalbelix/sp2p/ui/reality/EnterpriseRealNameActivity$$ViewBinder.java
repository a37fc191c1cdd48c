/*
 * Binds EnterpriseRealNameActivity's views for ButterKnife. It looks up the two edit texts by id
 * and casts them into the target's fields. The save button gets a debouncing listener that
 * forwards clicks to target.onClick.
 */
package com.dalbelix.sp2p.ui.reality;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbelix.sp2p.R;

public class EnterpriseRealNameActivity$$ViewBinder<T extends EnterpriseRealNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_realName, "field 'item_realName'");
    target.item_realName = finder.castView(view, R.id.edt_realName, "field 'item_realName'");
    view = finder.findRequiredView(source, R.id.edt_identityID, "field 'item_idNo'");
    target.item_idNo = finder.castView(view, R.id.edt_identityID, "field 'item_idNo'");
    view = finder.findRequiredView(source, R.id.save_btn, "method 'onClick'");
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
   * Clears only the two fields; the listener set on the save button is not removed.
   */
  @Override public void unbind(T target) {
    target.item_realName = null;
    target.item_idNo = null;
  }
}
