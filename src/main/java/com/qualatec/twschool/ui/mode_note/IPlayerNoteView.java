/*
 * Declares the view for course notes. Through it, callers read the video status and a Context,
 * close the view, switch between the two tabs, and update or delete single note items. It also
 * drives the teacher-note and child-note lists separately, through loading, error, no-data and
 * filled states, and can trigger a fresh request for each list.
 */
package com.qualatec.twschool.ui.mode_note;

import android.content.Context;

import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.ui.IPrompt;

import java.util.List;

/**
 * 课程笔记
 */
public interface IPlayerNoteView extends IPrompt {
   /**
    * 获取视频状态（播放，暂停）
    */
   String getVideoStatus();

   /**
    * student端，关闭课程笔记
    */
   void closeView();

   /**
    * 设置选中模块（老师，家长）
    */
   void setSelected(int position);

   /**
    * 删除笔记item
    */
   void deleteItem(PlayerNoteListResult.ResultEntity.ItemsEntity deleteItem);

   /**
    * 更新笔记item
    */
   void updateItem(PlayerNoteListResult.ResultEntity.ItemsEntity newItem);

   /**
    * student端，显示老师笔记(加载中)
    */
   void showTeacherNoteRequestData();

   /**
    * student端，显示老师笔记(加载出错)
    */
   void showTeacherNoteRequestError();

   /**
    * student端，显示老师笔记(加载结束)
    */
   void showTeacherNoteNoData();

   /**
    * student端，显示老师笔记
    */
   void fillTeacherNoteData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> dataSource);

   /**
    * student端，请求老师笔记
    */
   void requestTeacherNoteData();

   /**
    * student端，显示孩子笔记(加载中)
    */
   void showStudentNoteRequestData();

   /**
    * student端，显示孩子笔记(加载出错)
    */
   void showStudentNoteRequestError();

   /**
    * student端，显示孩子笔记(加载结束)
    */
   void showStudentNoteNoData();

   /**
    * student端，显示孩子笔记
    */
   void fillStudentNoteData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> dataSource);

   /**
    * student端，请求孩子笔记
    */
   void requestStudentNoteData();

   /**
    * Gives code that holds only this interface access to an Android Context.
    */
   Context getContext();
}
