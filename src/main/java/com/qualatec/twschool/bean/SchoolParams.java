package com.qualatec.twschool.bean;

/**
 * Wraps an address id. There is no constructor taking Params, so the caller fills the params
 * field.
 */
public class SchoolParams extends BaseParamsYunke {
    public static class Params{
        public String addressId;

        public Params(String addressId) {
           this.addressId = addressId;
        }
    }

}
