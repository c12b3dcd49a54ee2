/*
 * Container that creates one RecyclerView in code and lays it over its whole area, giving a list
 * that scrolls horizontally.
 */
package com.qualatec.twschool.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NowPlayView extends ViewGroup {

    private RecyclerView recyclerView;

    public NowPlayView(Context context) {
        this(context,null);
    }

    public NowPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NowPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(getContext());
        // A staggered grid with one span in horizontal orientation yields a single row of items
        // scrolling sideways.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        this.addView(recyclerView);
    }

    public void setData(){

    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The RecyclerView fills this view's own area, in this view's coordinates.
        recyclerView.layout(0,0,r - l,b - t);
    }
}
