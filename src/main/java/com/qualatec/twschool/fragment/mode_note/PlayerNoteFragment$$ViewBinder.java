/*
 * Connects a PlayerNoteFragment's note list, placeholder layout and add-note container to views in
 * its layout by id, casting each one to the field's type. unbind nulls all three fields, so after
 * it runs the fragment's null checks on emptyLayout skip their updates.
 */
package com.qualatec.twschool.fragment.mode_note;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;
import com.qualatec.twschool.widget.EmptyLayout;

public class PlayerNoteFragment$$ViewBinder<T extends PlayerNoteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the given field description if the id is absent from source.
    view = finder.findRequiredView(source, R.id.player_note_list, "field 'playerNoteList'");
    target.playerNoteList = finder.castView(view, R.id.player_note_list, "field 'playerNoteList'");
    view = finder.findRequiredView(source, R.id.player_note_list_empty, "field 'emptyLayout'");
    target.emptyLayout = finder.castView(view, R.id.player_note_list_empty, "field 'emptyLayout'");
    view = finder.findRequiredView(source, R.id.ll_add_note, "field 'addNoteView'");
    target.addNoteView = finder.castView(view, R.id.ll_add_note, "field 'addNoteView'");
  }

  @Override public void unbind(T target) {
    target.playerNoteList = null;
    target.emptyLayout = null;
    target.addNoteView = null;
  }
}
