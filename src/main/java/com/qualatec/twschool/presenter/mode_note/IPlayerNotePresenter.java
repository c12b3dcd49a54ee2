/*
 * Declares the note-list presenter contract: loading teacher and student notes for a plan and
 * deleting one listed note.
 */
package com.qualatec.twschool.presenter.mode_note;

import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;

public interface IPlayerNotePresenter {

    void requestStudentData(String planId, String studentId);

    void requestTeacherData(String planId);

    void deleteItem(PlayerNoteListResult.ResultEntity.ItemsEntity item);
}
