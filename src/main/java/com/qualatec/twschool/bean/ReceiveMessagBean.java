/*
 * Message-list response: result is a list of message entries, each with sender and receiver ids,
 * names and images, plus content, status, time and a maxId.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class ReceiveMessagBean extends Result {
    /**
     * Unlike most responses in this package, this list is reached only through the getter and
     * setter.
     */
    private List<ResultEntity> result;
    public void setResult(List<ResultEntity> result) { this.result = result; }
    public List<ResultEntity> getResult() { return result; }
    /**
     * Each entry is filled through field writes or the setters below; no getter computes or
     * converts anything.
     */
    public static class ResultEntity {
        
        /**
         * The type field is an int while status is a string, so compare each with values of its
         * own kind.
         */
        private int    type;
        /**
         * The message id is a string, but the sender and receiver ids are ints.
         */
        private String id;
        private String userToImage;
        private int    userFromId;
        private String content;
        private String userFromName;
        /**
         * Kept as the raw string received; nothing here parses it into a date.
         */
        private String insertTime;
        private String status;
        private int    userToId;
        private String userFromImage;
        private String userToName;
        /**
         * Each entry carries its own maxId, stored as an int.
         */
        private int    maxId;
        public void setType(int type) { this.type = type; }
        public int getType() { return type; }
        public void setId(String id) { this.id = id; }
        public String getId() { return id; }
        public void setUserToImage(String userToImage) { this.userToImage = userToImage; }
        public void setUserFromId(int userFromId) { this.userFromId = userFromId; }
        public void setContent(String content) { this.content = content; }
        public void setUserFromName(String userFromName) { this.userFromName = userFromName; }
        public void setInsertTime(String insertTime) { this.insertTime = insertTime; }
        public void setStatus(String status) { this.status = status; }
        public void setUserToId(int userToId) { this.userToId = userToId; }
        public void setUserFromImage(String userFromImage) { this.userFromImage = userFromImage; }
        public void setUserToName(String userToName) { this.userToName = userToName; }
        public void setMaxId(int maxId) { this.maxId = maxId; }
        public String getUserToImage() { return userToImage; }
        public int getUserFromId() { return userFromId; }
        public String getContent() { return content; }
        public String getUserFromName() { return userFromName; }
        public String getInsertTime() { return insertTime; }
        public String getStatus() { return status; }
        public int getUserToId() { return userToId; }
        public String getUserFromImage() { return userFromImage; }
        public String getUserToName() { return userToName; }
        public int getMaxId() { return maxId; }
    }
}
