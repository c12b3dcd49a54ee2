/*
 * Request parameters for posting a quick answer-card answer. The nested Params bundles a plan id,
 * a question id and an answer, and the outer constructor stores it in the inherited params field.
 */
package com.qualatec.twschool.bean.mode_play_video;

import com.qualatec.twschool.UserManager;
import com.qualatec.twschool.bean.BaseParamsYunke;

public class AnswerCardStatisticsForQuickParams extends BaseParamsYunke
{


    public static class Params
    {
       public Params(String PlanId,String QuestId,String Answer){
           this.planId = PlanId;
           this.questId = QuestId;
           this.answer = Answer;
       }
        public String planId;
        public String questId;
        public String answer;

        /**
         * Read from the login uid when each Params is created, so callers never pass it.
         */
        private int userId = UserManager.getInstance().getLoginUid();
    }


    public AnswerCardStatisticsForQuickParams(Params p)
    {
        params = p;
    }
}
