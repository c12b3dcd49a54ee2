/*
 * Declares show and remove for a highlight overlay, plus nested callbacks for remove, show and
 * click events.
 */
package com.qualatec.twschool.widget.highlight.interfaces;

/**
 * 对外接口
 * 
 */

public interface HighLightInterface {

	public void remove();

    public void show();

	interface OnRemoveCallback {
		public void onRemove();
	}

    interface OnShowCallback {
        public void onShow();
    }

	interface OnClickCallback {
		public void onClick();
	}

}
