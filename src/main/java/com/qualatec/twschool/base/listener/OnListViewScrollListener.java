/*
 * Triggers a subclass's onLoadMore when a list's scroll state changes while its footer status view
 * sits at the last adapter position. Subclasses supply the footer view and decide whether more
 * data is wanted.
 */
package com.qualatec.twschool.base.listener;

import android.view.View;
import android.widget.AbsListView;

public abstract class OnListViewScrollListener implements AbsListView.OnScrollListener
{
    private static final String TAG=OnListViewScrollListener.class.getCanonicalName();


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState)
    {
        // Any exception, such as one from a null adapter, is printed and swallowed, so the list
        // keeps scrolling.
        try {

            // Stays -1 when no more loading is wanted; an adapter count is never negative, so
            // onLoadMore cannot fire then.
            int lastPosition=-1;
            if(isNeedLoadMore())
            {
                View footView=getFooterStatusView();
                lastPosition=absListView.getPositionForView(footView)+1;
            }
            if (lastPosition==absListView.getAdapter().getCount()) {

                onLoadMore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2)
    {

    }

    public abstract void onLoadMore();
    public abstract boolean isNeedLoadMore();
    public abstract View getFooterStatusView();

}
