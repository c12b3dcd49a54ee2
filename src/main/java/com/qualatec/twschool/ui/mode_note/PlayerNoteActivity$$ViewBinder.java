/*
 * Binds the five views of the PlayerNoteActivity layout to the activity's fields: bind looks up
 * each view by id in the source and casts it to its field type, and unbind clears the same fields.
 */
package com.qualatec.twschool.ui.mode_note;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualatec.twschool.R;

public class PlayerNoteActivity$$ViewBinder<T extends PlayerNoteActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_player_note_tab, "field 'llPlayerNoteTab'");
        target.llPlayerNoteTab = (LinearLayout) finder.castView(view, R.id.ll_player_note_tab, "field 'llPlayerNoteTab'");
        view = (View) finder.findRequiredView(source, R.id.tv_tab_student_note, "field 'tvTabStudentNote'");
        target.tvTabStudentNote = (TextView) finder.castView(view, R.id.tv_tab_student_note, "field 'tvTabStudentNote'");
        view = (View) finder.findRequiredView(source, R.id.tv_tab_teacher_note, "field 'tvTabTeacherNote'");
        target.tvTabTeacherNote = (TextView) finder.castView(view, R.id.tv_tab_teacher_note, "field 'tvTabTeacherNote'");
        view = (View) finder.findRequiredView(source, R.id.iv_player_note_close, "field 'ivPlayerNoteClose'");
        target.ivPlayerNoteClose = (ImageView) finder.castView(view, R.id.iv_player_note_close, "field 'ivPlayerNoteClose'");
        view = (View) finder.findRequiredView(source, R.id.fl_player_note_container, "field 'flPlayerNoteContainer'");
        target.flPlayerNoteContainer = (FrameLayout) finder.castView(view, R.id.fl_player_note_container, "field 'flPlayerNoteContainer'");
    }

    @Override
    public void unbind(T target) {
        target.llPlayerNoteTab = null;
        target.tvTabStudentNote = null;
        target.tvTabTeacherNote = null;
        target.ivPlayerNoteClose = null;
        target.flPlayerNoteContainer = null;
    }
}
