/*
 * Holds one category's loaded classes with paging state: the category id, the current page and the
 * accumulated class list.
 */
package com.qualatec.twschool.bean;

import java.util.ArrayList;
import java.util.List;

public class RecentlyClassInfoBean {

    public int cateID;
    /**
     * The page starts at 1 and the list starts empty, so a fresh instance is ready for the first
     * load.
     */
    public int page=1;
    public List<RecentlyDataClassBean> classData=new ArrayList<>();


}
