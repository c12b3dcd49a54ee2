/*
 * Connects each @Bind-annotated view field of OldMineInfoActivity to its view in the inflated
 * layout, and later releases them. bind looks up every id through the ButterKnife Finder against
 * the given source and casts the view to the field's declared type. unbind sets the same seventeen
 * fields back to null. The field list mirrors the @Bind annotations in the activity, and no other
 * code shown assigns these fields.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.CircleImageView;
import com.qualatec.twschool.widget.EmptyLayout;
import com.qualatec.twschool.widget.NoEmojiEditText;

public class OldMineInfoActivity$$ViewBinder<T extends OldMineInfoActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with an error naming the quoted field if the id is absent from
     * source. castView does the same if the view is not of the field's type. So a layout change
     * that drops or retypes one of these ids fails here, at bind time, instead of surfacing later
     * as a null view.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.go_back = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.go_back, "field 'go_back'"), R.id.go_back, "field 'go_back'");
        target.phone_number = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.phone_number, "field 'phone_number'"), R.id.phone_number, "field 'phone_number'");
        target.tv_nickname = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'"), R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tv_gender = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_gender, "field 'tv_gender'"), R.id.tv_gender, "field 'tv_gender'");
        target.head_img = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.head_img, "field 'head_img'"), R.id.head_img, "field 'head_img'");
        // The field name and the resource id differ here: field empty is bound to
        // R.id.empty_layout. The same holds below for llSettingIntro (ll_setting_intro),
        // tvBirthday (tv_birthday) and tvDesc (tv_intro).
        target.empty = (EmptyLayout) finder.castView((View) finder.findRequiredView(source, R.id.empty_layout, "field 'empty'"), R.id.empty_layout, "field 'empty'");
        target.bt_reset = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_reset, "field 'bt_reset'"), R.id.bt_reset, "field 'bt_reset'");
        target.tv_school = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'"), R.id.tv_school, "field 'tv_school'");
        target.tv_grade = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'"), R.id.tv_grade, "field 'tv_grade'");
        target.tv_receive = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receive, "field 'tv_receive'"), R.id.tv_receive, "field 'tv_receive'");
        target.et_address_content = (NoEmojiEditText) finder.castView((View) finder.findRequiredView(source, R.id.et_address_content, "field 'et_address_content'"), R.id.et_address_content, "field 'et_address_content'");
        target.rl_et = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_et, "field 'rl_et'"), R.id.rl_et, "field 'rl_et'");
        target.ll_birthday = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_birthday, "field 'll_birthday'"), R.id.ll_birthday, "field 'll_birthday'");
        target.llSettingIntro = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_setting_intro, "field 'llSettingIntro'"), R.id.ll_setting_intro, "field 'llSettingIntro'");
        target.tvBirthday = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday'"), R.id.tv_birthday, "field 'tvBirthday'");
        target.tvDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_intro, "field 'tvDesc'"), R.id.tv_intro, "field 'tvDesc'");
    }

    /**
     * Nulls every field that bind assigned, so the target stops holding the views once unbound. It
     * reads nothing from the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.go_back = null;
        target.phone_number = null;
        target.tv_nickname = null;
        target.tv_name = null;
        target.tv_gender = null;
        target.head_img = null;
        target.empty = null;
        target.bt_reset = null;
        target.tv_school = null;
        target.tv_grade = null;
        target.tv_receive = null;
        target.et_address_content = null;
        target.rl_et = null;
        target.ll_birthday = null;
        target.llSettingIntro = null;
        target.tvBirthday = null;
        target.tvDesc = null;
    }
}
