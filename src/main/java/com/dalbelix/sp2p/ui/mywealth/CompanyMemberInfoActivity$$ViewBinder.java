/*
 * Binds the eleven EditText fields of CompanyMemberInfoActivity to views in a layout, and later
 * releases them. bind takes each id in turn, asks the finder for the required view in source,
 * casts it to the field's type and stores it on target. The quoted string names the field, so a
 * missing view can be reported against it. unbind sets the same eleven fields back to null, so the
 * activity no longer holds the views. bind has to run before the activity reads any of these
 * fields.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalbelix.sp2p.R;

public class CompanyMemberInfoActivity$$ViewBinder<T extends CompanyMemberInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order written. Under ButterKnife's required-view rule, a missing id stops
   * binding at that point and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tel_txt, "field 'tel_txt'");
    target.tel_txt = finder.castView(view, R.id.tel_txt, "field 'tel_txt'");
    view = finder.findRequiredView(source, R.id.license_no_txt, "field 'license_no_txt'");
    target.license_no_txt = finder.castView(view, R.id.license_no_txt, "field 'license_no_txt'");
    view = finder.findRequiredView(source, R.id.org_code_txt, "field 'org_code_txt'");
    target.org_code_txt = finder.castView(view, R.id.org_code_txt, "field 'org_code_txt'");
    view = finder.findRequiredView(source, R.id.tax_no_txt, "field 'tax_no_txt'");
    target.tax_no_txt = finder.castView(view, R.id.tax_no_txt, "field 'tax_no_txt'");
    view = finder.findRequiredView(source, R.id.start_time_txt, "field 'start_time_txt'");
    target.start_time_txt = finder.castView(view, R.id.start_time_txt, "field 'start_time_txt'");
    view = finder.findRequiredView(source, R.id.bank_name_txt, "field 'bank_name_txt'");
    target.bank_name_txt = finder.castView(view, R.id.bank_name_txt, "field 'bank_name_txt'");
    view = finder.findRequiredView(source, R.id.bank_province_txt, "field 'bank_province_txt'");
    target.bank_province_txt = finder.castView(view, R.id.bank_province_txt, "field 'bank_province_txt'");
    view = finder.findRequiredView(source, R.id.enterprise_acc_txt, "field 'enterprise_acc_txt'");
    target.enterprise_acc_txt = finder.castView(view, R.id.enterprise_acc_txt, "field 'enterprise_acc_txt'");
    view = finder.findRequiredView(source, R.id.enterprise_no_txt, "field 'enterprise_no_txt'");
    target.enterprise_no_txt = finder.castView(view, R.id.enterprise_no_txt, "field 'enterprise_no_txt'");
    view = finder.findRequiredView(source, R.id.legal_name_txt, "field 'legal_name_txt'");
    target.legal_name_txt = finder.castView(view, R.id.legal_name_txt, "field 'legal_name_txt'");
    view = finder.findRequiredView(source, R.id.legal_no_txt, "field 'legal_no_txt'");
    target.legal_no_txt = finder.castView(view, R.id.legal_no_txt, "field 'legal_no_txt'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.tel_txt = null;
    target.license_no_txt = null;
    target.org_code_txt = null;
    target.tax_no_txt = null;
    target.start_time_txt = null;
    target.bank_name_txt = null;
    target.bank_province_txt = null;
    target.enterprise_acc_txt = null;
    target.enterprise_no_txt = null;
    target.legal_name_txt = null;
    target.legal_no_txt = null;
  }
}
