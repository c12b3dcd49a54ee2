/*
 * Wraps four integer request values in a nested Params object stored in the inherited params
 * field; the constructor takes them in field order: userId, objectType, ext, objectId.
 */
package com.qualatec.twschool.bean;

public class VipOrderParams extends BaseParamsYunke {


    public VipOrderParams(Params params) {
        this.params = params;
    }

    static public class Params{
        public int userId;
        public int objectType;
        public int ext;

        public int objectId;

        public Params(int userId, int objectType, int ext, int objectId) {
            this.userId = userId;
            this.objectType = objectType;
            this.ext = ext;
            this.objectId = objectId;
        }
    }

}
