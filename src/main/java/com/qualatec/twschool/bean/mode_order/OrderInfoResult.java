/*
 * Order details tied to a discount code: code, title, organization, image, prices, usage limit, an
 * address flag and address info.
 */
package com.qualatec.twschool.bean.mode_order;

import com.qualatec.twschool.bean.Address;
import com.qualatec.twschool.bean.Result;

import java.io.Serializable;

public class OrderInfoResult extends Result {

    public static final int NEED_ADDRESS = 1;

    public ResultBean result;

    /**
     * This class is Serializable, so for Java serialization of the bean to succeed, addressInfo
     * must be null or of a Serializable type.
     */
    public static class ResultBean implements Serializable {
        public String disCodeId;
        public String code;
        public String title;
        public String orgName;
        public String thumbMed;
        /**
         * price is a double but disPirce is a string, so comparing the two needs a parse first.
         */
        public double price; //原价
        public String disPirce; //减免后的价格
        public String useLimit;  //使用限制
        public int isAddress;
        public Address addressInfo;
    }
}
