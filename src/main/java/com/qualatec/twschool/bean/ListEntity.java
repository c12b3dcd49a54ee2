/*
 * Serializable contract for objects that expose a list of Entity items which can be replaced as a
 * whole.
 */
package com.qualatec.twschool.bean;

import java.io.Serializable;
import java.util.List;

public interface ListEntity<T extends Entity> extends Serializable {

	List<T> getList();

    void setList(List<T> dataList);
}
