/*
 * Response type that adds no fields beyond those of Result.
 */
package com.qualatec.twschool.bean;

public class GetPhoneSmsResult extends Result{
}
