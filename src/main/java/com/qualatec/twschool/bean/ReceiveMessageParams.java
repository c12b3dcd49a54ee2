/*
 * Request wrapper for fetching messages for a user, carrying a maxId alongside the user id.
 */
package com.qualatec.twschool.bean;

public class ReceiveMessageParams extends BaseParamsYunke {
    public static class Params {
        public String userId;
        /**
         * Package-private, unlike userId, so it can only be set through the constructor or from
         * this package.
         */
        int maxId;

        public Params(String userId, int maxId) {
            this.userId = userId;
            this.maxId = maxId;
        }
    }

    public ReceiveMessageParams(Params params) {
        this.params = params;
    }
}
