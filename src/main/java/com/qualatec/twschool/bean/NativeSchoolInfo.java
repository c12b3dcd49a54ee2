/*
 * Holds school records as one combined list plus three category lists of SchoolInfo entries. All
 * four start empty, so callers can add to them without a null check.
 */
package com.qualatec.twschool.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NativeSchoolInfo extends Entity {
    public static final String 麓山妙笔 = "麓山妙笔";
    public static final String 天问培优 = "天问培优";
    public static final String 一对一 = "一对一";

    public static class SchoolInfo implements Serializable{
        public String schoolName;
        public String address;
        public String areaName;
        public String distance;
        public String tel;
        public String point;
        public List<String> phoneList;
        public String pid;
        /**
         * Mutable flag kept on the record itself, so if one instance sits in both all and a
         * category list, setting it shows in both.
         */
        public boolean isSelected;
    }

    public List<SchoolInfo> all = new ArrayList<>();
    public List<SchoolInfo> one2one = new ArrayList<>();
    public List<SchoolInfo> twPeiYou = new ArrayList<>();
    public List<SchoolInfo> lsMiaoBi = new ArrayList<>();

}
