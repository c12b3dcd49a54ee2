/*
 * Request parameters for submitting question-bank answers. Params pairs a question id with a list
 * of answers and is stored in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

import java.util.List;

public class AnswerCardStatisticsParams extends BaseParamsYunke
{


    public static class Params
    {
       public Params(String examId,List<String> Answers){
           // The examId argument ends up in examUseQuestionId.
           this.examUseQuestionId = examId;
           this.answer = Answers;
       }
        public String examUseQuestionId;
        public List<String> answer;

        /**
         * Set from the login uid whenever Params is constructed.
         */
        private int userId = UserManager.getInstance().getLoginUid();
    }


    public AnswerCardStatisticsParams(Params p)
    {
        params = p;
    }
}
