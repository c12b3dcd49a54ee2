/*
 * School list response whose result wraps data holding three lists of schools, each a name and id.
 */
package com.qualatec.twschool.bean;

import java.util.List;

public class SchoolList extends Base {


    /**
     * Inner, non-static classes, so each instance belongs to an enclosing object.
     */
    public class DataEntity {

        public List<School> height;

        public List<School> primary;

        public List<School> middle;



        public class School{

            public String name;
            public String schoolId;

        }
    }

    public class SchoolResult {

        public DataEntity data;

    }
    public SchoolResult result;
}
