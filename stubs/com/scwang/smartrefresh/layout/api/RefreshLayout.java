// Small replacement for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh, not served): a ViewGroup that hosts one content child and adds pull-down refresh / pull-up load-more.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMyMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 刷新布局：第一个子视图是内容，占满整个布局。
 * <p>
 * 内容已在顶部（不能再向上滚）时下拉，超过头部高度松手即进入刷新状态并回调 OnRefreshListener
 * （以及 OnMyMultiPurposeListener）；内容已在底部时上拉，超过尾部高度松手即进入加载状态并回调
 * OnLoadmoreListener（需 setEnableLoadmore(true) 且设置了监听）。调用方取回数据后用
 * finishRefresh / finishLoadmore / finishLoadMoreOrRefresh 结束。刷新或加载进行中不再响应拖动，
 * setEnabled(false) 时也不响应拖动。
 */
public class RefreshLayout extends ViewGroup {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    /**
     * 手指移动距离与内容位移之比。
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 250;

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTriggerHeight;
    private final int mTouchSlop;

    private int mState = STATE_NONE;
    private int mDrag = DRAG_NONE;
    private boolean mEnableLoadmore = true;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private OnMyMultiPurposeListener mMultiPurposeListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * In the library, api.RefreshLayout is only an interface and SmartRefreshLayout is the view.
     * This stub makes this name itself a ViewGroup that layouts can inflate.
     */
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTriggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = newIndicator(context, "下拉刷新");
        mFooter = newIndicator(context, "上拉加载更多");
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight));
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight));
    }

    private static TextView newIndicator(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(Color.parseColor("#999999"));
        view.setText(text);
        return view;
    }

    // ---------------------------------------------------------------- listeners / switches

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMyMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
    }

    /**
     * 是否允许上拉加载更多（默认允许）。
     */
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    // ---------------------------------------------------------------- state

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public boolean isLoadingOrRefreshing() {
        return mState != STATE_NONE;
    }

    /**
     * 不经拖动直接进入刷新状态并回调刷新监听。已在刷新或加载时什么也不做，返回 false。
     */
    public boolean autoRefresh() {
        if (mState != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    public RefreshLayout finishRefresh() {
        // This stub ends at once. The library's no-argument finishRefresh waits until the refresh
        // has been showing for at least one second.
        return finishRefresh(true);
    }

    /**
     * 结束刷新状态，内容回到原位。不在刷新状态时什么也不做。
     */
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            mHeader.setText(success ? "刷新完成" : "刷新失败");
            animateTo(0);
        }
        return this;
    }

    /**
     * 结束加载更多状态，内容回到原位。不在加载状态时什么也不做。
     */
    public RefreshLayout finishLoadmore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText("加载完成");
            animateTo(0);
        }
        return this;
    }

    public RefreshLayout finishLoadMoreOrRefresh() {
        return finishLoadMoreOrRefresh(true);
    }

    /**
     * 结束正在进行的刷新或加载（哪个在进行就结束哪个）。
     */
    public RefreshLayout finishLoadMoreOrRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            finishRefresh(success);
        } else if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            mFooter.setText(success ? "加载完成" : "加载失败");
            animateTo(0);
        }
        return this;
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mHeader.setText("正在刷新...");
        animateTo(mTriggerHeight);
        OnRefreshListener refreshListener = mRefreshListener;
        OnMyMultiPurposeListener multiPurposeListener = mMultiPurposeListener;
        if (refreshListener == null && multiPurposeListener == null) {
            // 没有人会来结束这次刷新
            finishRefresh(true);
            return;
        }
        // Listeners run here at once, while the header is still animating into place. The library
        // calls them when that animation ends, and with no refresh listener and no multi-purpose
        // listener it ends the refresh after three seconds, not immediately.
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mState = STATE_LOADING;
        mFooter.setText("正在加载...");
        animateTo(-mTriggerHeight);
        mLoadmoreListener.onLoadmore(this);
    }

    // ---------------------------------------------------------------- offset

    private void moveTo(float offset) {
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        moveTo(mState == STATE_REFRESHING ? mTriggerHeight : mState == STATE_LOADING ? -mTriggerHeight : 0);
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- touch

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContent();
        // This stub refuses a pull-down unless a refresh or multi-purpose listener is set. The
        // library allows the pull whenever refresh is enabled, which is its default.
        return (mRefreshListener != null || mMultiPurposeListener != null)
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = getContent();
        return mEnableLoadmore && mLoadmoreListener != null
                && (content == null || !content.canScrollVertically(1));
    }

    /**
     * 按竖直位移 dy 判断是否开始拖动，开始时返回 true。
     */
    private boolean startDragIfNeeded(float dy) {
        if (dy > mTouchSlop && canPullDown()) {
            mDrag = DRAG_DOWN;
            mHeader.setText("下拉刷新");
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDrag = DRAG_UP;
            mFooter.setText("上拉加载更多");
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == DRAG_NONE) {
                    startDragIfNeeded(ev.getY() - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = DRAG_NONE;
                break;
            default:
                break;
        }
        return mDrag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接手这次按下：只有能拖动时才接下后续事件
                mDownY = ev.getY();
                mDrag = DRAG_NONE;
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mDownY;
                if (mDrag == DRAG_NONE && !startDragIfNeeded(dy)) {
                    return true;
                }
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                if (mDrag == DRAG_DOWN) {
                    // The offset grows linearly here and has no upper bound; for example, a 200 px
                    // drag moves the content 100 px. The library damps the pull so the offset
                    // slows as it nears a maximum.
                    float offset = Math.max(0, dy * DRAG_RATE);
                    mHeader.setText(offset >= mTriggerHeight ? "释放立即刷新" : "下拉刷新");
                    moveTo(offset);
                } else {
                    float offset = Math.min(0, dy * DRAG_RATE);
                    mFooter.setText(-offset >= mTriggerHeight ? "释放立即加载" : "上拉加载更多");
                    moveTo(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int drag = mDrag;
                mDrag = DRAG_NONE;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (released && drag == DRAG_DOWN && mOffset >= mTriggerHeight) {
                    startRefresh();
                } else if (released && drag == DRAG_UP && -mOffset >= mTriggerHeight) {
                    startLoadmore();
                } else {
                    animateTo(0);
                }
                return true;
            }
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getContent();
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width += content.getMeasuredWidth();
            height += content.getMeasuredHeight();
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int indicatorWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int indicatorHeight = MeasureSpec.makeMeasureSpec(mTriggerHeight, MeasureSpec.EXACTLY);
        mHeader.measure(indicatorWidth, indicatorHeight);
        mFooter.measure(indicatorWidth, indicatorHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        View content = getContent();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // 头部在内容上方、尾部在内容下方，平时在布局之外，随拖动平移进来
        mHeader.layout(left, top - mTriggerHeight, left + mHeader.getMeasuredWidth(), top);
        mFooter.layout(left, bottom, left + mFooter.getMeasuredWidth(), bottom + mTriggerHeight);
    }
}
