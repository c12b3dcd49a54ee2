/*
 * Request wrapper for updating a note's content, identified by plan and note id.
 */
package com.qualatec.twschool.bean;

public class UpdateNoteParams extends BaseParamsYunke {
 public static class Params{
   public String planId;
   public String noteId;
   public String content;
   public String uId;
     /**
      * Four string arguments: keep the order planId, noteId, content, uId, since swapped strings
      * still compile.
      */
     public Params(String planId,String noteId,String content,String uId){
         this.planId = planId;
         this.noteId = noteId;
         this.content = content;
         this.uId = uId;
     }
 }

    public UpdateNoteParams(Params params) {
        this.params = params;
    }
}
