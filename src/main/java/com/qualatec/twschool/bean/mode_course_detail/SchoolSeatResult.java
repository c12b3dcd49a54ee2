/*
 * Gson target for a classroom seat map response: result names the room and gives its status, grid
 * size, a preselected seat code and a list of seat codes. Every field is a String.
 */
package com.qualatec.twschool.bean.mode_course_detail;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

import java.util.List;

public class SchoolSeatResult extends Result {

    /**
     * result : {"roomName":"主教学楼001","roomId":"88","roomStatus":"1","selectedPre":"0802","roomCol":"8","roomRow":"8","seats":["0501","0601","0701","0702","0602","0502","0503","0603","0703","0704","0604","0504","0304"]}
     */

    @SerializedName("result")
    public ResultBean result;

    public static class ResultBean {
        /**
         * roomName : 主教学楼001
         * roomId : 88
         * roomStatus : 1
         * selectedPre : 0802
         * roomCol : 8
         * roomRow : 8
         * seats : ["0501","0601","0701","0702","0602","0502","0503","0603","0703","0704","0604","0504","0304"]
         */

        @SerializedName("roomName")
        public String roomName;
        @SerializedName("roomId")
        public String roomId;
        @SerializedName("roomStatus")
        public String roomStatus;
        @SerializedName("selectedPre")
        public String selectedPre;
        /**
         * roomCol and roomRow come as text, for example "8", and callers must parse them before
         * building a grid.
         */
        @SerializedName("roomCol")
        public String roomCol;
        @SerializedName("roomRow")
        public String roomRow;
        /**
         * Seat codes stay as opaque strings such as "0501"; this class does not split them into
         * row and column.
         */
        @SerializedName("seats")
        public List<String> seats;
    }
}
