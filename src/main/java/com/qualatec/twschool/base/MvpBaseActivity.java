/*
 * In initData, after the parent's setup, fills mPresenter and mModel from TUtil.getT with indexes
 * 0 and 1, cast to the two type parameters.
 */
package com.qualatec.twschool.base;

import com.qualatec.twschool.util.TUtil;

public abstract class MvpBaseActivity<T extends BasePresenter, E extends BaseModel> extends BaseActivity {

    public T mPresenter;
    public E mModel;

    @Override
    public void initData() {
        super.initData();
        mPresenter = (T) TUtil.getT(this, 0);
        mModel = (E) TUtil.getT(this, 1);
    }
}
