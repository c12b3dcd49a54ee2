/*
 * Connects each annotated view field of PlayVideoOptionBaseFragment to its view in the inflated
 * layout, and later clears those fields. bind walks the fields in declaration order. For each one
 * it asks the finder for the required view by resource id and casts it to the field's type. unbind
 * sets every one of the same fields back to null. The two methods must cover the same set of
 * fields, so adding or removing an @Bind field in the fragment means changing both lists here.
 */
package com.qualatec.twschool.fragment.play_video;

import android.view.View;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

/**
 * The type parameter lets this binder serve PlayVideoOptionBaseFragment or any class extending it,
 * because every field is reached through target rather than a fixed class.
 */
public class PlayVideoOptionBaseFragment$$ViewBinder<T extends com.qualatec.twschool.fragment.play_video.PlayVideoOptionBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as the scratch holder for each lookup; only the typed field keeps a reference
    // after each pair of lines.
    View view;
    // The root background layout of the overlay.
    view = finder.findRequiredView(source, R.id.rl_fragment_play_video, "field 'rl_fragment_play_video'");
    target.rl_fragment_play_video = finder.castView(view, R.id.rl_fragment_play_video, "field 'rl_fragment_play_video'");
    // The tool icon row, which the fragment's receiver switches between VISIBLE and INVISIBLE.
    view = finder.findRequiredView(source, R.id.ll_tools_option, "field 'llToolsOption'");
    target.llToolsOption = finder.castView(view, R.id.ll_tools_option, "field 'llToolsOption'");
    // The gift, chat, answer card and note icons; the fragment registers itself as click listener
    // on these and switches on the same ids in onClick.
    view = finder.findRequiredView(source, R.id.iv_chat_gift, "field 'ivChatGift'");
    target.ivChatGift = finder.castView(view, R.id.iv_chat_gift, "field 'ivChatGift'");
    view = finder.findRequiredView(source, R.id.iv_chat_express, "field 'ivChatExpress'");
    target.ivChatExpress = finder.castView(view, R.id.iv_chat_express, "field 'ivChatExpress'");
    view = finder.findRequiredView(source, R.id.iv_answer_card, "field 'ivAnswerCard'");
    target.ivAnswerCard = finder.castView(view, R.id.iv_answer_card, "field 'ivAnswerCard'");
    view = finder.findRequiredView(source, R.id.iv_write_note, "field 'ivWriteNote'");
    target.ivWriteNote = finder.castView(view, R.id.iv_write_note, "field 'ivWriteNote'");
    // rlSpeak, ivSpeakNormal and tvSpeaking form the mic control whose visibility and text
    // setSpeakStatus sets from the mic status value.
    view = finder.findRequiredView(source, R.id.rl_speak, "field 'rlSpeak'");
    target.rlSpeak = finder.castView(view, R.id.rl_speak, "field 'rlSpeak'");
    view = finder.findRequiredView(source, R.id.iv_speak_normal, "field 'ivSpeakNormal'");
    target.ivSpeakNormal = finder.castView(view, R.id.iv_speak_normal, "field 'ivSpeakNormal'");
    view = finder.findRequiredView(source, R.id.tv_speak_ing, "field 'tvSpeaking'");
    target.tvSpeaking = finder.castView(view, R.id.tv_speak_ing, "field 'tvSpeaking'");
    // rlSpeakOther and its avatar and name views show another speaker; the receiver fills them
    // from broadcast extras.
    view = finder.findRequiredView(source, R.id.rl_speak_other, "field 'rlSpeakOther'");
    target.rlSpeakOther = finder.castView(view, R.id.rl_speak_other, "field 'rlSpeakOther'");
    view = finder.findRequiredView(source, R.id.iv_speak_other, "field 'ivSpeakOther'");
    target.ivSpeakOther = finder.castView(view, R.id.iv_speak_other, "field 'ivSpeakOther'");
    view = finder.findRequiredView(source, R.id.tv_speak_other, "field 'tvSpeakOther'");
    target.tvSpeakOther = finder.castView(view, R.id.tv_speak_other, "field 'tvSpeakOther'");
    // The flower button and the text the flower time broadcast writes into.
    view = finder.findRequiredView(source, R.id.rl_flower, "field 'rl_flower'");
    target.rl_flower = finder.castView(view, R.id.rl_flower, "field 'rl_flower'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.ib_more, "field 'ibMore'");
    target.ibMore = finder.castView(view, R.id.ib_more, "field 'ibMore'");
    // The tip banner, its text, delete icon and divider; showTipMessage1 shows or hides the delete
    // icon and divider together.
    view = finder.findRequiredView(source, R.id.rl_play_video_tip_message, "field 'rlPlayVideoTipMessage'");
    target.rlPlayVideoTipMessage = finder.castView(view, R.id.rl_play_video_tip_message, "field 'rlPlayVideoTipMessage'");
    view = finder.findRequiredView(source, R.id.tv_play_video_tip_message, "field 'tvPlayVideoTipMessage'");
    target.tvPlayVideoTipMessage = finder.castView(view, R.id.tv_play_video_tip_message, "field 'tvPlayVideoTipMessage'");
    view = finder.findRequiredView(source, R.id.iv_play_video_tip_delete_message, "field 'ivPlayVideoTipDeleteMessage'");
    target.ivPlayVideoTipDeleteMessage = finder.castView(view, R.id.iv_play_video_tip_delete_message, "field 'ivPlayVideoTipDeleteMessage'");
    // The field is declared as a plain View, so the found view is stored without a castView step.
    view = finder.findRequiredView(source, R.id.line_play_video_message, "field 'linePlayVideoMessage'");
    target.linePlayVideoMessage = view;
    // The top bar group: back button, teacher info, sign-in link and live or recorded labels.
    view = finder.findRequiredView(source, R.id.top_bar_ll, "field 'top_bar_ll'");
    target.top_bar_ll = finder.castView(view, R.id.top_bar_ll, "field 'top_bar_ll'");
    view = finder.findRequiredView(source, R.id.rl_topbar, "field 'rlTopbar'");
    target.rlTopbar = finder.castView(view, R.id.rl_topbar, "field 'rlTopbar'");
    view = finder.findRequiredView(source, R.id.go_back, "field 'goBack'");
    target.goBack = finder.castView(view, R.id.go_back, "field 'goBack'");
    // Teacher avatar, course title, chapter name and flower count, filled from the presenter's
    // plan info when the teacher info broadcast arrives.
    view = finder.findRequiredView(source, R.id.rl_teacher_info, "field 'rlTeacherInfo'");
    target.rlTeacherInfo = finder.castView(view, R.id.rl_teacher_info, "field 'rlTeacherInfo'");
    view = finder.findRequiredView(source, R.id.riv_teacher_head, "field 'rivTeacherHead'");
    target.rivTeacherHead = finder.castView(view, R.id.riv_teacher_head, "field 'rivTeacherHead'");
    view = finder.findRequiredView(source, R.id.tv_class_name, "field 'tvClassName'");
    target.tvClassName = finder.castView(view, R.id.tv_class_name, "field 'tvClassName'");
    view = finder.findRequiredView(source, R.id.tv_chapter_name, "field 'tvChapterName'");
    target.tvChapterName = finder.castView(view, R.id.tv_chapter_name, "field 'tvChapterName'");
    view = finder.findRequiredView(source, R.id.rl_teacher_flower, "field 'rlTeacherFlower'");
    target.rlTeacherFlower = finder.castView(view, R.id.rl_teacher_flower, "field 'rlTeacherFlower'");
    view = finder.findRequiredView(source, R.id.tv_teacher_flower, "field 'tvTeacherFlower'");
    target.tvTeacherFlower = finder.castView(view, R.id.tv_teacher_flower, "field 'tvTeacherFlower'");
    view = finder.findRequiredView(source, R.id.tv_sign_in, "field 'tvSignIn'");
    target.tvSignIn = finder.castView(view, R.id.tv_sign_in, "field 'tvSignIn'");
    // ivLivecastDot is the view MyHandler toggles once per timer tick to make the live dot blink.
    view = finder.findRequiredView(source, R.id.ll_livecast, "field 'llLivecast'");
    target.llLivecast = finder.castView(view, R.id.ll_livecast, "field 'llLivecast'");
    view = finder.findRequiredView(source, R.id.iv_livecast_dot, "field 'ivLivecastDot'");
    target.ivLivecastDot = finder.castView(view, R.id.iv_livecast_dot, "field 'ivLivecastDot'");
    view = finder.findRequiredView(source, R.id.tv_livecast, "field 'tvLivecast'");
    target.tvLivecast = finder.castView(view, R.id.tv_livecast, "field 'tvLivecast'");
    view = finder.findRequiredView(source, R.id.tv_record, "field 'tvRecord'");
    target.tvRecord = finder.castView(view, R.id.tv_record, "field 'tvRecord'");
    // Experience and praise counters, each shown, hidden or updated by its own broadcast action.
    view = finder.findRequiredView(source, R.id.get_exp_ll, "field 'getExpLL'");
    target.getExpLL = finder.castView(view, R.id.get_exp_ll, "field 'getExpLL'");
    view = finder.findRequiredView(source, R.id.get_exp_value_tv, "field 'getExpValueTv'");
    target.getExpValueTv = finder.castView(view, R.id.get_exp_value_tv, "field 'getExpValueTv'");
    view = finder.findRequiredView(source, R.id.get_praise_ll, "field 'getPraiseLL'");
    target.getPraiseLL = finder.castView(view, R.id.get_praise_ll, "field 'getPraiseLL'");
    view = finder.findRequiredView(source, R.id.self_get_zai_ll, "field 'selfGetZaiLl'");
    target.selfGetZaiLl = finder.castView(view, R.id.self_get_zai_ll, "field 'selfGetZaiLl'");
    view = finder.findRequiredView(source, R.id.get_praise_tv, "field 'getPraiseTv'");
    target.getPraiseTv = finder.castView(view, R.id.get_praise_tv, "field 'getPraiseTv'");
    view = finder.findRequiredView(source, R.id.online_num_ll, "field 'onlineNumLl'");
    target.onlineNumLl = finder.castView(view, R.id.online_num_ll, "field 'onlineNumLl'");
    view = finder.findRequiredView(source, R.id.student_num_tv, "field 'studentNumTv'");
    target.studentNumTv = finder.castView(view, R.id.student_num_tv, "field 'studentNumTv'");
    // The recess panel and the remaining-time text set by the recess time broadcast.
    view = finder.findRequiredView(source, R.id.ll_recess, "field 'll_recess'");
    target.ll_recess = finder.castView(view, R.id.ll_recess, "field 'll_recess'");
    view = finder.findRequiredView(source, R.id.residue_time, "field 'residueTime'");
    target.residueTime = finder.castView(view, R.id.residue_time, "field 'residueTime'");
    // The gift popup and its avatar, name, text and count image, filled by showGiveGiftPromat
    // before it slides in.
    view = finder.findRequiredView(source, R.id.rl_tip, "field 'rl_tip'");
    target.rl_tip = finder.castView(view, R.id.rl_tip, "field 'rl_tip'");
    view = finder.findRequiredView(source, R.id.cv_head, "field 'cv_head'");
    target.cv_head = finder.castView(view, R.id.cv_head, "field 'cv_head'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tv_user_name'");
    target.tv_user_name = finder.castView(view, R.id.tv_user_name, "field 'tv_user_name'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.iv_fl_num, "field 'iv_fl_num'");
    target.iv_fl_num = finder.castView(view, R.id.iv_fl_num, "field 'iv_fl_num'");
    // The red packet entry and its count, shown with a shake animation by the receiver.
    view = finder.findRequiredView(source, R.id.rl_red_packet, "field 'rlRedPacket'");
    target.rlRedPacket = finder.castView(view, R.id.rl_red_packet, "field 'rlRedPacket'");
    view = finder.findRequiredView(source, R.id.tv_red_packet_num, "field 'tvRedPacketNum'");
    target.tvRedPacketNum = finder.castView(view, R.id.tv_red_packet_num, "field 'tvRedPacketNum'");
    // The notice entry, shown only while the notice broadcast carries non-empty content.
    view = finder.findRequiredView(source, R.id.notice, "field 'notice'");
    target.notice = finder.castView(view, R.id.notice, "field 'notice'");
    // The seek preview group that moveThumbsLL positions over the seek bar and fills with a
    // cropped sprite frame.
    view = finder.findRequiredView(source, R.id.view_video_thumbs_ll, "field 'view_video_thumbs_ll'");
    target.view_video_thumbs_ll = finder.castView(view, R.id.view_video_thumbs_ll, "field 'view_video_thumbs_ll'");
    view = finder.findRequiredView(source, R.id.view_video_thumbs_time_text, "field 'view_video_thumbs_time_text'");
    target.view_video_thumbs_time_text = finder.castView(view, R.id.view_video_thumbs_time_text, "field 'view_video_thumbs_time_text'");
    view = finder.findRequiredView(source, R.id.view_video_thumbs_image, "field 'view_video_thumbs_image'");
    target.view_video_thumbs_image = finder.castView(view, R.id.view_video_thumbs_image, "field 'view_video_thumbs_image'");
    view = finder.findRequiredView(source, R.id.view_video_thumbs_progress, "field 'view_video_thumbs_progress'");
    target.view_video_thumbs_progress = finder.castView(view, R.id.view_video_thumbs_progress, "field 'view_video_thumbs_progress'");
  }

  @Override
  public void unbind(T target) {
    target.rl_fragment_play_video = null;
    target.llToolsOption = null;
    target.ivChatGift = null;
    target.ivChatExpress = null;
    target.ivAnswerCard = null;
    target.ivWriteNote = null;
    target.rlSpeak = null;
    target.ivSpeakNormal = null;
    target.tvSpeaking = null;
    target.rlSpeakOther = null;
    target.ivSpeakOther = null;
    target.tvSpeakOther = null;
    target.rl_flower = null;
    target.tv_time = null;
    target.ibMore = null;
    target.rlPlayVideoTipMessage = null;
    target.tvPlayVideoTipMessage = null;
    target.ivPlayVideoTipDeleteMessage = null;
    // Cleared like the others, even though it was bound without a cast.
    target.linePlayVideoMessage = null;
    target.top_bar_ll = null;
    target.rlTopbar = null;
    target.goBack = null;
    target.rlTeacherInfo = null;
    target.rivTeacherHead = null;
    target.tvClassName = null;
    target.tvChapterName = null;
    target.rlTeacherFlower = null;
    target.tvTeacherFlower = null;
    target.tvSignIn = null;
    target.llLivecast = null;
    target.ivLivecastDot = null;
    target.tvLivecast = null;
    target.tvRecord = null;
    target.getExpLL = null;
    target.getExpValueTv = null;
    target.getPraiseLL = null;
    target.selfGetZaiLl = null;
    target.getPraiseTv = null;
    target.onlineNumLl = null;
    target.studentNumTv = null;
    target.ll_recess = null;
    target.residueTime = null;
    target.rl_tip = null;
    target.cv_head = null;
    target.tv_user_name = null;
    target.tv_content = null;
    target.iv_fl_num = null;
    target.rlRedPacket = null;
    target.tvRedPacketNum = null;
    target.notice = null;
    // The thumbnail fields are the last group, matching the end of bind.
    target.view_video_thumbs_ll = null;
    target.view_video_thumbs_time_text = null;
    target.view_video_thumbs_image = null;
    target.view_video_thumbs_progress = null;
  }
}
