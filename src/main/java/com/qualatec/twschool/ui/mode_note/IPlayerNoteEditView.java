package com.qualatec.twschool.ui.mode_note;

import com.qualatec.twschool.ui.IPrompt;

/**
 * 课程笔记编辑
 */
public interface IPlayerNoteEditView extends IPrompt {
   /**
    * 关闭编辑窗口
    */
   void closeView();

   /**
    * 更新剩余字数
    */
   void updateCountNumber(String countNumber);

   /**
    * 设置剩余字体显示颜色
    */
   void setCountNumberViewColor(int color);

   /**
    * 设置编辑框内容
    */
   void setEditText(String text);

   /**
    * 当前编辑的笔记id
    */
   void setNoteId(String noteId);

}
