/*
 * Binds the four views of the second password-retrieval step into the fragment's fields, and
 * clears them in unbind. goBack is declared as a plain View, so its lookup needs no castView; the
 * other three are cast to their field types.
 */
package com.qualatec.twschool.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class RetrievePwdStepTwoFragment_v2$$ViewBinder<T extends RetrievePwdStepTwoFragment_v2>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.etNewPassword = (AutoCompleteTextView) finder.castView((View) finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'"), R.id.et_new_password, "field 'etNewPassword'");
        target.ivClearNewPassword = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_clear_new_password, "field 'ivClearNewPassword'"), R.id.iv_clear_new_password, "field 'ivClearNewPassword'");
        target.btnRetrieve = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.btn_retrieve, "field 'btnRetrieve'"), R.id.btn_retrieve, "field 'btnRetrieve'");
        target.goBack = (View) finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    }

    @Override
    public void unbind(T target) {
        target.etNewPassword = null;
        target.ivClearNewPassword = null;
        target.btnRetrieve = null;
        target.goBack = null;
    }
}
