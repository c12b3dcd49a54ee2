/*
 * Test paper record with a local _id kept separate from test_id.
 */
package com.qualatec.twschool.bean;

public class Test extends Entity {

    public int _id;

    /**
     * 试卷id
     */
    public int test_id;
    /**
     * 试卷title
     */
    public String test_title;
}
