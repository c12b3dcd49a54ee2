/*
 * Binds the five views of the note editing screen into the fields of PlayerNoteEditActivity and
 * clears them again. bind looks up each id in source with findRequiredView and converts the view
 * to the field's type with castView. The quoted field name is the text ButterKnife puts in the
 * error it raises when a view is missing or has the wrong type.
 */
package com.qualatec.twschool.ui.mode_note;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.NoEmojiEditText;

public class PlayerNoteEditActivity$$ViewBinder<T extends PlayerNoteEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_player_note_add_tag, "field 'tvPlayerNoteAddTag'");
    target.tvPlayerNoteAddTag = (TextView) finder.castView(view, R.id.tv_player_note_add_tag, "field 'tvPlayerNoteAddTag'");
    view = finder.findRequiredView(source, R.id.edit_player_note, "field 'editPlayerNote'");
    target.editPlayerNote = (NoEmojiEditText) finder.castView(view, R.id.edit_player_note, "field 'editPlayerNote'");
    view = finder.findRequiredView(source, R.id.tv_player_note_size, "field 'tvPlayerNoteSize'");
    target.tvPlayerNoteSize = (TextView) finder.castView(view, R.id.tv_player_note_size, "field 'tvPlayerNoteSize'");
    view = finder.findRequiredView(source, R.id.iv_player_note_save, "field 'ivPlayerNoteSave'");
    target.ivPlayerNoteSave = (ImageView) finder.castView(view, R.id.iv_player_note_save, "field 'ivPlayerNoteSave'");
    view = finder.findRequiredView(source, R.id.tv_player_note_cancel, "field 'tvPlayerNoteCancel'");
    target.tvPlayerNoteCancel = (TextView) finder.castView(view, R.id.tv_player_note_cancel, "field 'tvPlayerNoteCancel'");
  }

  /**
   * Nulls the same five fields that bind set, so the activity holds no view references once it is
   * unbound.
   */
  @Override
  public void unbind(T target) {
    target.tvPlayerNoteAddTag = null;
    target.editPlayerNote = null;
    target.tvPlayerNoteSize = null;
    target.ivPlayerNoteSave = null;
    target.tvPlayerNoteCancel = null;
  }
}
