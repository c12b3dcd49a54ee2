/*
 * Fragment that only supplies the answer_dialog layout to CommonFragment.
 */
package com.qualatec.twschool.fragment;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonFragment;

public class InformListFragment extends CommonFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.answer_dialog;
    }

}
