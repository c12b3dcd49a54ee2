/*
 * Login response whose result field is mapped to a User under the JSON name result.
 */
package com.qualatec.twschool.bean;

import com.google.gson.annotations.SerializedName;

public class LoginResult extends Result {
    @SerializedName("result")
    public User result;
}
