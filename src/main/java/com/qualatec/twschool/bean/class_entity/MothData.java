/*
 * Generic holder that pairs a year and an int method with a String-keyed map, which starts empty
 * and is filled by callers.
 */
package com.qualatec.twschool.bean.class_entity;

import java.util.HashMap;
import java.util.Map;

public class MothData<T> {

    public int year;
    public int method;
    /**
     * A plain HashMap, so it is not synchronized and keeps no key order.
     */
    public Map<String,T> data = new HashMap<>();

    public MothData (int year, int method) {
        this.year = year;
        this.method = method;
    }
}
