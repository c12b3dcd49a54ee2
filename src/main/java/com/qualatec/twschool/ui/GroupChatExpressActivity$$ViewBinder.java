/*
 * Binds the seven views of the group-chat input screen into their fields on a
 * GroupChatExpressActivity and clears them again. bind looks each view up in the source by its
 * resource id and casts it to the field's declared type. unbind sets the same seven fields back to
 * null. Both methods cover the same fields, so a new bound field needs a line in each.
 */
package com.qualatec.twschool.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.MyEditText;

public class GroupChatExpressActivity$$ViewBinder<T extends GroupChatExpressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field so the failure says which binding broke; castView then narrows the found View to the
    // field's type, e.g. MyEditText for the input.
    view = finder.findRequiredView(source, R.id.ll_group_chat_layout, "field 'll_group_chat_layout'");
    target.ll_group_chat_layout = finder.castView(view, R.id.ll_group_chat_layout, "field 'll_group_chat_layout'");
    view = finder.findRequiredView(source, R.id.ll_group_chat_express_send_message, "field 'll_group_chat_express_send_message'");
    target.ll_group_chat_express_send_message = finder.castView(view, R.id.ll_group_chat_express_send_message, "field 'll_group_chat_express_send_message'");
    view = finder.findRequiredView(source, R.id.iv_group_chat_express_biaoqing, "field 'iv_group_chat_express_biaoqing'");
    target.iv_group_chat_express_biaoqing = finder.castView(view, R.id.iv_group_chat_express_biaoqing, "field 'iv_group_chat_express_biaoqing'");
    view = finder.findRequiredView(source, R.id.iv_group_chat_express_keyboard, "field 'iv_group_chat_express_keyboard'");
    target.iv_group_chat_express_keyboard = finder.castView(view, R.id.iv_group_chat_express_keyboard, "field 'iv_group_chat_express_keyboard'");
    view = finder.findRequiredView(source, R.id.container_group_chat_express_emoji, "field 'container_group_chat_express_emoji'");
    target.container_group_chat_express_emoji = finder.castView(view, R.id.container_group_chat_express_emoji, "field 'container_group_chat_express_emoji'");
    view = finder.findRequiredView(source, R.id.gv_group_chat_express_emoji, "field 'gv_group_chat_express_emoji'");
    target.gv_group_chat_express_emoji = finder.castView(view, R.id.gv_group_chat_express_emoji, "field 'gv_group_chat_express_emoji'");
    view = finder.findRequiredView(source, R.id.et_group_chat_express_input, "field 'et_group_chat_express_input'");
    target.et_group_chat_express_input = finder.castView(view, R.id.et_group_chat_express_input, "field 'et_group_chat_express_input'");
  }

  @Override
  public void unbind(T target) {
    // Each field nulled here mirrors one assignment in bind, so the target keeps no view
    // references once unbound.
    target.ll_group_chat_layout = null;
    target.ll_group_chat_express_send_message = null;
    target.iv_group_chat_express_biaoqing = null;
    target.iv_group_chat_express_keyboard = null;
    target.container_group_chat_express_emoji = null;
    target.gv_group_chat_express_emoji = null;
    target.et_group_chat_express_input = null;
  }
}
