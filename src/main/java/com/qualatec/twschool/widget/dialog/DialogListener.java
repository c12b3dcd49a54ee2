/*
 * Callback with one method that passes an untyped object to its implementer.
 */
package com.qualatec.twschool.widget.dialog;

public interface DialogListener {
    void updateData(Object object);
}
