/*
 * Response model for a course listing. Constant codes give the course type and the course state,
 * and a ResultEnrity holds the header's subject and tag filters, one page of course entries and
 * the paging totals. Each course entry lists its teachers and carries a price, a plan count, and
 * trial and fee flags.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class InteractionLiveBean extends Result {
    public static final int LIVE_COURSE = 1;//直播课程
    public static final int RECORDED_COURSE = 2;//录播课程

    public static final int OFFLINE_COURSE = 3;//面授课程

    /**
     * State codes reuse the numbers of the type codes (2 is both RECORDED_COURSE and
     * HAVING_CLASS), so compare a value only with constants from the same group.
     */
    public static final int HAVING_CLASS = 2;//进行中

    public static final int NOT_START = 1;//未开始
    public static final int COURSE_FINISH = 3;//已结束

    private ResultEnrity result;


    public ResultEnrity getResult() {
        return result;
    }

    public void setResult(ResultEnrity result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so an instance can only be made through an enclosing
     * InteractionLiveBean; the nested list classes follow the same rule with their own outer
     * class.
     */
    public class ResultEnrity {
        public List<HeadSubjectList> subjectData;
        public List<HeadTagList> tagData;
        public List<BodyList> list;
        public int page;
        public int totalPage;
        /**
         * Total count as a string, while page and totalPage are ints.
         */
        public String totalSize;

        public class HeadTagList {
            public int id;
            public String name;
        }

        public class HeadSubjectList {
            public int id;
            public String name;
        }

        public class BodyList {
            public int courseId;
            public String title;
            public String orgName;
            public String progress;
            public int courseType;//课程类型：1-直播课 ，2-系列课  ，3-面授课
            public String startTime;
            public int trySee;// 试看 0 无试看。1有试看。
            public String thumbMed;
            public List<TeacherData> teachers;
            public String price;
            public int planNum;
            public int feeType;//0- 免费 , 1-付费

            public class TeacherData {
                public String teacherId;
                public String teacherName;

            }
        }
    }

}
