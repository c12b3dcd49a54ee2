/*
 * Presenter base holding a view and a model, both null until setMV sets them.
 */
package com.qualatec.twschool.base;

/**
 * 类描述：mvp中p层
 */
public class BasePresenter<T, E> {
    public E model;
    public T view;

    public BasePresenter() {
    }

    public void setMV(T view, E model) {
        this.view = view;
        this.model = model;
    }
}
