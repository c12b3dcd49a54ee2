/*
 * Request wrapper for saving a delivery address: receiver, phone, address text and remark for a
 * user.
 */
package com.qualatec.twschool.bean;

public class SetAddressInfoParams extends BaseParamsYunke {
    public static class Params{

        public String addressId;
        public String userId;
        public String receiverUser;
        public String tel;
        public String addressStr;
        public String address;
        public String remark;


        /**
         * The first constructor includes addressId; the second omits it, leaving addressId null in
         * the request.
         */
        public Params(String addressId, String userId, String receiverUser, String tel, String addressStr, String address, String remark) {
            this.addressId = addressId;
            this.userId = userId;
            this.receiverUser = receiverUser;
            this.tel = tel;
            this.addressStr = addressStr;
            this.address = address;
            this.remark = remark;
        }
        /**
         * Every field except addressId is set here. There is no outer constructor taking Params,
         * so the caller assigns the params field.
         */
        public Params(String userId, String receiverUser, String tel, String addressStr, String address, String remark) {

            this.userId = userId;
            this.receiverUser = receiverUser;
            this.tel = tel;
            this.addressStr = addressStr;
            this.address = address;
            this.remark = remark;
        }
    }
}
