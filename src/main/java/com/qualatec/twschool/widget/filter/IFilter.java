package com.qualatec.twschool.widget.filter;

/**
 * Interface for something which have a collection of 'OptionItemsGroup' which can select.
 *
 */
public interface IFilter {
    public String getName();
    public void setOnSubmitListener(OnSubmitListener listener);
    public void setInitialValue(Object object);
    /**
     * The returned value's type is left to each implementation.
     */
    public Object getFilterOutput();
}
