/*
 * Declares the note-editor presenter contract: checking note text, adding or updating a note for a
 * plan, and supplying a text watcher for the input field.
 */
package com.qualatec.twschool.presenter.mode_note;

import android.text.TextWatcher;

import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;

public interface IPlayerNoteEditPresenter {

    void editNote(PlayerNoteListResult.ResultEntity.ItemsEntity item, boolean isUpdate);

    void updateNote(String planId, String videoStatus, String content, String playTimeTmp, String id);

    void addNote(String planId, String videoStatus, String content, String playTimeTmp);

    boolean checkEditNote(String content);

    TextWatcher getTextWatcher();

}
