/*
 * Gson target for the add-note response: result returns the new note id, the play time in two
 * formats and an int score change.
 */
package com.qualatec.twschool.bean.mode_note;

import com.google.gson.annotations.SerializedName;
import com.qualatec.twschool.bean.Result;

public class PlayerNoteAddResult extends Result {

    /**
     * result : {"playTimeFormat":"47:30","playTimeTmpHandle":"00:47:30","noteId":"1","addScore":2}
     */

    @SerializedName("result")
    public ResultEntity result;

    public static class ResultEntity {
        /**
         * playTimeFormat : 47:30
         * playTimeTmpHandle : 00:47:30
         * noteId : 1
         * addScore : 2
         */

        @SerializedName("playTimeFormat")
        public String playTimeFormat;
        /**
         * playTimeTmp binds to the "playTimeTmpHandle" key, the hours-padded form of
         * playTimeFormat.
         */
        @SerializedName("playTimeTmpHandle")
        public String playTimeTmp;
        @SerializedName("noteId")
        public String noteId;
        @SerializedName("addScore")
        public int addScore;
    }
}
