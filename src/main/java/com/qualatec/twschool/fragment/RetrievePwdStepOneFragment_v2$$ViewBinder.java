/*
 * Binds the views of the first password-retrieval step into the fragment's package-private fields,
 * and clears them again. bind looks up each view by resource id with findRequiredView, passing a
 * field description that is used if the view is missing. castView then casts it to the declared
 * field type, and the result is assigned directly to the target. unbind sets the same nine fields
 * back to null so the fragment no longer holds the old view hierarchy.
 */
package com.qualatec.twschool.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class RetrievePwdStepOneFragment_v2$$ViewBinder<T extends RetrievePwdStepOneFragment_v2>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Assignment order does not matter, since each field is looked up on its own. Adding a
        // view means adding a line here and a matching null line in unbind.
        target.goBack = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'"), R.id.go_back, "field 'goBack'");
        target.etUsername = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.et_username, "field 'etUsername'"), R.id.et_username, "field 'etUsername'");
        target.ivClearUsername = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear_username, "field 'ivClearUsername'"), R.id.iv_clear_username, "field 'ivClearUsername'");
        target.etVerify = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.et_verify, "field 'etVerify'"), R.id.et_verify, "field 'etVerify'");
        target.ivClearVerify = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear_verify, "field 'ivClearVerify'"), R.id.iv_clear_verify, "field 'ivClearVerify'");
        target.tvPhoneNumberPrefix = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'"), R.id.tv_phone_number_prefix, "field 'tvPhoneNumberPrefix'");
        target.tvRequestVerify = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_request_verify, "field 'tvRequestVerify'"), R.id.tv_request_verify, "field 'tvRequestVerify'");
        target.btnRetrieve = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_retrieve, "field 'btnRetrieve'"), R.id.btn_retrieve, "field 'btnRetrieve'");
        target.tvCenter = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_center, "field 'tvCenter'"), R.id.tv_center, "field 'tvCenter'");
    }

    @Override
    public void unbind(T target) {
        // The nine fields cleared here are the same nine assigned in bind. A field left out would
        // keep a reference to the destroyed view.
        target.goBack = null;
        target.etUsername = null;
        target.ivClearUsername = null;
        target.etVerify = null;
        target.ivClearVerify = null;
        target.tvPhoneNumberPrefix = null;
        target.tvRequestVerify = null;
        target.btnRetrieve = null;
        target.tvCenter = null;
    }
}
