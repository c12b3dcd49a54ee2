/*
 * Wraps another RecyclerView adapter and hands it creation, binding, counts, types, ids and
 * lifecycle calls, adding only an entrance animation after each bind. The inner adapter's change
 * notifications reach the RecyclerView through ForwardingObserver, which re-issues them on this
 * adapter. One ViewAnimator holds the shared state: the highest position animated so far and the
 * timing of the current stagger batch. Recycling a view ends its animation first.
 */
package com.qualatec.twschool.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 给 RecyclerView.Adapter 加上"缩放出现"动画的包装 adapter：数据、类型和 ViewHolder 都交给被包装的 adapter，
 * 每个位置第一次绑定时，条目从 0.5 倍大小、透明放大淡入，同一批出现的条目依次错开一点开始。
 * 被包装 adapter 的数据变化通知会转发给 RecyclerView。
 * 想让已经出现过的条目重新播放动画（例如换了一组数据），先调用 getViewAnimator().reset()，再 notifyDataSetChanged()。
 */
public class ScaleInAnimatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final float SCALE_FROM = 0.5f;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    private final RecyclerView mRecyclerView;
    private final ViewAnimator mViewAnimator = new ViewAnimator();

    @SuppressWarnings("rawtypes")
    public ScaleInAnimatorAdapter(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.mAdapter = adapter;
        this.mRecyclerView = recyclerView;
        // Stable ids follow the inner adapter. This must run before any observer is registered on
        // this wrapper, which RecyclerView does when the adapter is set.
        super.setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(new ForwardingObserver());
    }

    public ViewAnimator getViewAnimator() {
        return mViewAnimator;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        // The inner adapter binds first. The animator then resets scale and alpha and may start
        // the entrance for this position.
        mViewAnimator.animateViewIfNecessary(position, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Ending the animation and restoring full scale and alpha before the view goes back to the
        // pool keeps a reused view from appearing shrunk or transparent.
        mViewAnimator.cancelAnimation(holder.itemView);
        mAdapter.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * 把被包装 adapter 的变化通知转发出去。
     */
    private class ForwardingObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A range move is sent as one single-item move per item, pairing each source with its
            // offset target. Moving 2 items from 0 to 5 sends 0 to 5 and 1 to 6.
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + i, toPosition + i);
            }
        }
    }

    /**
     * 记录哪些位置已经播放过动画，并安排同一批条目的错开时间。
     */
    public class ViewAnimator {
        /** 一批动画中第一个条目的延迟 */
        private static final long INITIAL_DELAY_MILLIS = 100;
        /** 同一批中相邻条目之间的间隔 */
        private static final long STEP_DELAY_MILLIS = 50;
        private static final long DURATION_MILLIS = 300;

        /**
         * Highest position animated so far. At -1 none has been animated, so position 0 qualifies.
         */
        private int lastAnimatedPosition = -1;
        /**
         * Uptime in ms when the current batch began, or -1 before the first animation and after
         * reset. batchCount is how many items that batch has started.
         */
        private long batchStartMillis = -1;
        private int batchCount = 0;
        /**
         * Weak keys, so views that are dropped elsewhere are not kept alive by this map.
         */
        private final Map<View, Animator> runningAnimators = new WeakHashMap<View, Animator>();

        /**
         * 忘掉已播放过动画的位置，取消正在播放的动画；之后绑定的每个条目都会重新播放。
         */
        public void reset() {
            // The list is copied before the map is cleared. end() jumps each animation to its
            // final values, so items caught mid-animation show at full size.
            List<Animator> animators = new ArrayList<Animator>(runningAnimators.values());
            runningAnimators.clear();
            for (Animator animator : animators) {
                animator.end();
            }
            lastAnimatedPosition = -1;
            batchStartMillis = -1;
            batchCount = 0;
        }

        void cancelAnimation(View view) {
            Animator animator = runningAnimators.remove(view);
            if (animator != null) {
                animator.end();
            }
            // Full size and opacity are restored whether or not an animator was found, so the view
            // is visible after this call.
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
        }

        void animateViewIfNecessary(int position, final View view) {
            cancelAnimation(view);
            // Only positions beyond the last animated one animate. Scrolling back up, or rebinding
            // an item already shown, shows the view at once.
            if (position <= lastAnimatedPosition) {
                return;
            }
            lastAnimatedPosition = position;

            long now = SystemClock.uptimeMillis();
            long delay;
            if (batchStartMillis < 0) {
                batchStartMillis = now;
                batchCount = 0;
            }
            // Each item starts 100 ms after the batch start plus 50 ms per earlier item. With a
            // batch started at 1000, a third item bound at 1010 gets 1000+100+100-1010 = 190 ms.
            // If the result is negative, a new batch starts with delay 100: an item bound at 2000
            // with five already in the batch gives 1000+100+250-2000 = -650.
            delay = batchStartMillis + INITIAL_DELAY_MILLIS + batchCount * STEP_DELAY_MILLIS - now;
            if (delay < 0) {
                // 上一批早已播完（例如滚动出来的新条目），从这里开始新的一批
                batchStartMillis = now;
                batchCount = 0;
                delay = INITIAL_DELAY_MILLIS;
            }
            batchCount++;

            // Start values are applied now so the view stays hidden during the start delay.
            view.setScaleX(SCALE_FROM);
            view.setScaleY(SCALE_FROM);
            view.setAlpha(0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(view, View.SCALE_X, SCALE_FROM, 1f),
                    ObjectAnimator.ofFloat(view, View.SCALE_Y, SCALE_FROM, 1f),
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f));
            set.setDuration(DURATION_MILLIS);
            set.setStartDelay(delay);
            set.setInterpolator(new DecelerateInterpolator());
            runningAnimators.put(view, set);
            set.start();
        }
    }
}
