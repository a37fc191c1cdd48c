/*
 * Connects the detail screen's view fields to views in its layout, and disconnects them again.
 * bind looks up each id in the given source, casts the view to the field's declared type and
 * stores it on the target. unbind sets the same fields back to null. bind has to run before the
 * activity uses any of these fields, and the fields must not be used after unbind.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.widget.GridViewForScrollView;

/**
 * The type parameter lets this binder fill any subclass of the detail activity, because it only
 * writes fields declared on that activity.
 */
public class BreachOfContractDetailsActivity$$ViewBinder<T extends BreachOfContractDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids makes bind
   * throw an exception naming the field instead of leaving it null. castView likewise fails with
   * the field name if the view has another type. Binding stops at the first failure, so fields
   * bound before it stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries the found view from the lookup to
    // the cast.
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.mobileTv, "field 'mobileTv'");
    target.mobileTv = finder.castView(view, R.id.mobileTv, "field 'mobileTv'");
    view = finder.findRequiredView(source, R.id.idNoTv, "field 'idNoTv'");
    target.idNoTv = finder.castView(view, R.id.idNoTv, "field 'idNoTv'");
    view = finder.findRequiredView(source, R.id.sexTv, "field 'sexTv'");
    target.sexTv = finder.castView(view, R.id.sexTv, "field 'sexTv'");
    view = finder.findRequiredView(source, R.id.marrieTv, "field 'marrieTv'");
    target.marrieTv = finder.castView(view, R.id.marrieTv, "field 'marrieTv'");
    view = finder.findRequiredView(source, R.id.bidAmountTv, "field 'bidAmountTv'");
    target.bidAmountTv = finder.castView(view, R.id.bidAmountTv, "field 'bidAmountTv'");
    view = finder.findRequiredView(source, R.id.periodTv, "field 'periodTv'");
    target.periodTv = finder.castView(view, R.id.periodTv, "field 'periodTv'");
    view = finder.findRequiredView(source, R.id.overdue_days_tv, "field 'overdue_days_tv'");
    target.overdue_days_tv = finder.castView(view, R.id.overdue_days_tv, "field 'overdue_days_tv'");
    view = finder.findRequiredView(source, R.id.repayment_corpus_tv, "field 'repayment_corpus_tv'");
    target.repayment_corpus_tv = finder.castView(view, R.id.repayment_corpus_tv, "field 'repayment_corpus_tv'");
    view = finder.findRequiredView(source, R.id.repayment_interest_tv, "field 'repayment_interest_tv'");
    target.repayment_interest_tv = finder.castView(view, R.id.repayment_interest_tv, "field 'repayment_interest_tv'");
    view = finder.findRequiredView(source, R.id.total_amount_tv, "field 'total_amount_tv'");
    target.total_amount_tv = finder.castView(view, R.id.total_amount_tv, "field 'total_amount_tv'");
    view = finder.findRequiredView(source, R.id.addressTv, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.addressTv, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.houseNameTv, "field 'houseNameTv'");
    target.houseNameTv = finder.castView(view, R.id.houseNameTv, "field 'houseNameTv'");
    view = finder.findRequiredView(source, R.id.houseMobileTv, "field 'houseMobileTv'");
    target.houseMobileTv = finder.castView(view, R.id.houseMobileTv, "field 'houseMobileTv'");
    view = finder.findRequiredView(source, R.id.houseSexTv, "field 'houseSexTv'");
    target.houseSexTv = finder.castView(view, R.id.houseSexTv, "field 'houseSexTv'");
    view = finder.findRequiredView(source, R.id.relationShipTv, "field 'relationShipTv'");
    target.relationShipTv = finder.castView(view, R.id.relationShipTv, "field 'relationShipTv'");
    view = finder.findRequiredView(source, R.id.guaranteeTypeTv, "field 'guaranteeTypeTv'");
    target.guaranteeTypeTv = finder.castView(view, R.id.guaranteeTypeTv, "field 'guaranteeTypeTv'");
    view = finder.findRequiredView(source, R.id.guaranteeAddressTv, "field 'guaranteeAddressTv'");
    target.guaranteeAddressTv = finder.castView(view, R.id.guaranteeAddressTv, "field 'guaranteeAddressTv'");
    view = finder.findRequiredView(source, R.id.houseImg, "field 'houseImg'");
    target.houseImg = finder.castView(view, R.id.houseImg, "field 'houseImg'");
    view = finder.findRequiredView(source, R.id.iconImg, "field 'iconImg'");
    target.iconImg = finder.castView(view, R.id.iconImg, "field 'iconImg'");
    // The web view must be bound here because the activity passes it to WebViewUtil.setWebView in
    // onCreate.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  /**
   * Nulls exactly the fields that bind set, in the same order, so the target stops holding the
   * views. The adapter, image list and loaded entity on the activity are left untouched.
   */
  @Override public void unbind(T target) {
    target.gridView = null;
    target.nameTv = null;
    target.mobileTv = null;
    target.idNoTv = null;
    target.sexTv = null;
    target.marrieTv = null;
    target.bidAmountTv = null;
    target.periodTv = null;
    target.overdue_days_tv = null;
    target.repayment_corpus_tv = null;
    target.repayment_interest_tv = null;
    target.total_amount_tv = null;
    target.addressTv = null;
    target.houseNameTv = null;
    target.houseMobileTv = null;
    target.houseSexTv = null;
    target.relationShipTv = null;
    target.guaranteeTypeTv = null;
    target.guaranteeAddressTv = null;
    target.houseImg = null;
    target.iconImg = null;
    target.webView = null;
  }
}
