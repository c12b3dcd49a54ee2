/*
 * Callback interface that receives a single output object when a submit occurs.
 */
package com.qualatec.twschool.widget.filter;

public interface OnSubmitListener {
    public void onSubmit(Object output);
}
