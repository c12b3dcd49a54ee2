/*
 * Turns a list of note entries into rows, choosing a landscape or portrait row layout when each
 * holder is created. onBindViewHolder fills in the content and thumbnail. It then picks which time
 * views show, based on the note's status, its playTimeFormat and the isEdit and isRecord flags,
 * and wires row, edit and delete clicks to the listener. fillData replaces the list and redraws,
 * while deleteItem and updateItem change the list and leave the redraw to the caller.
 */
package com.qualatec.twschool.fragment.mode_note;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.mode_note.PlayerNoteListResult;
import com.qualatec.twschool.util.TDevice;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that displays the player's notes and makes a call to the
 * specified {@link PlayerNoteFragment.OnListFragmentInteractionListener}.
 */
public class PlayerNoteRecyclerViewAdapter extends RecyclerView.Adapter<PlayerNoteRecyclerViewAdapter.ViewHolder> {

    private List<PlayerNoteListResult.ResultEntity.ItemsEntity> mValues;
    /**
     * May be null; every click handler checks it before calling.
     */
    private final PlayerNoteFragment.OnListFragmentInteractionListener mListener;
    /**
     * Compared with "3" in onBindViewHolder to decide whether the note time view is enabled.
     */
    private String mVideoStatus;
    private boolean isEdit;
    private boolean isRecord;

    public PlayerNoteRecyclerViewAdapter(String videoStatus, boolean isEdit, boolean isRecord, PlayerNoteFragment.OnListFragmentInteractionListener listener) {
        mVideoStatus = videoStatus;
        this.isEdit = isEdit;
        this.isRecord = isRecord;
        mListener = listener;
    }

    public void fillData(List<PlayerNoteListResult.ResultEntity.ItemsEntity> items) {
        // The list is kept by reference, so later changes made by the caller show up at the next
        // redraw.
        mValues = items;
        notifyDataSetChanged();
    }

    public void deleteItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        mValues.remove(item);
    }

    public void updateItem(PlayerNoteListResult.ResultEntity.ItemsEntity item) {
        for (PlayerNoteListResult.ResultEntity.ItemsEntity entity : mValues) {
            // Matches by id and copies only content, the same rule PlayerNoteFragment.updateItem
            // applies to its own list.
            if (item.id.equals(entity.id)) {
                entity.content = item.content;
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Orientation is read only when a holder is created, so a recycled holder keeps the layout
        // it was created with.
        if (TDevice.isLandscape()) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_player_note_landscape, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_player_note_portrait, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(holder.mItem.content);
        GN100Image.updateNoteImageView(holder.mItem.thumbSmall, holder.iv_pic);
        // Cleared first because a recycled holder may still carry an earlier item's listener; it
        // is set again only for notes with a usable time.
        holder.mView.setOnClickListener(null);
        // Status -1 marks a teacher note: its tag area is hidden and none of the time views are
        // touched.
        if (String.valueOf(-1).equals(holder.mItem.status)) { //-1老师
            holder.mTagView.setVisibility(View.GONE);
        } else {
            // A playTimeFormat of "false" or "error", in any letter case, means there is no usable
            // time. In that case only the alternate create-time view shows and the row gets no
            // click listener.
            if (holder.mItem.playTimeFormat.equalsIgnoreCase("false") || holder.mItem.playTimeFormat.equalsIgnoreCase("error")) {
                holder.mNoteTimeText.setVisibility(View.GONE);
                holder.mLiveNoteTimeText.setVisibility(View.GONE);
                holder.mCreateTimeText.setVisibility(View.GONE);
                holder.mCreateTimeTmpText.setVisibility(View.VISIBLE);
            } else {
                holder.mNoteTimeText.setText(holder.mItem.playTimeFormat);
                holder.mLiveNoteTimeText.setText(holder.mItem.playTimeFormat);
                // Editable lists show the note time view for recorded video and the live time view
                // otherwise; non-editable lists always use the live time view.
                if (isEdit) {
                    if (isRecord) {
                        holder.mNoteTimeText.setVisibility(View.VISIBLE);
                        holder.mLiveNoteTimeText.setVisibility(View.GONE);
                    } else {
                        holder.mNoteTimeText.setVisibility(View.GONE);
                        holder.mLiveNoteTimeText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mNoteTimeText.setVisibility(View.GONE);
                    holder.mLiveNoteTimeText.setVisibility(View.VISIBLE);
                }
                holder.mCreateTimeText.setVisibility(View.VISIBLE);
                holder.mCreateTimeTmpText.setVisibility(View.GONE);
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onListFragmentClick(holder.mItem);
                        }
                    }
                });
            }
            holder.mCreateTimeText.setText("创建于 " + holder.mItem.createTime);
            holder.mCreateTimeTmpText.setText("创建于 " + holder.mItem.createTime);
            // Only status "3" enables the note time view; a status of "2", for example, leaves it
            // disabled.
            boolean isVod = "3".equals(mVideoStatus);
            holder.mNoteTimeText.setEnabled(isVod); //仅点播时可点击
            holder.mTagView.setVisibility(View.VISIBLE);
        }

        // Edit and delete are wired for every row whenever isEdit is set, whatever the note's
        // status. They report holder.mItem as read at click time, so a recycled holder reports its
        // current item.
        if (isEdit) {
            holder.tvPlayerNoteEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentEdit(holder.mItem);
                    }

                }
            });

            holder.tvPlayerNoteDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.onListFragmentDelete(holder.mItem);
                    }
                }
            });
            holder.llPlayerNoteEdit.setVisibility(View.VISIBLE);
            holder.tvPlayerNoteDelete.setVisibility(View.VISIBLE);
        } else {
            holder.llPlayerNoteEdit.setVisibility(View.GONE);
            holder.tvPlayerNoteDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Before fillData there is no list, so zero rows are shown.
        if (mValues == null)
            return 0;
        return mValues.size();
    }

    /**
     * Looks up each row view once at creation so binding does not search the view tree again.
     * mItem is the entry bound most recently.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final LinearLayout mTagView;
        public final TextView mNoteTimeText, mLiveNoteTimeText;
        public final TextView mCreateTimeText;
        public final TextView mCreateTimeTmpText;
        public final TextView mContentView;
        public final ImageView iv_pic;
        public final LinearLayout llPlayerNoteEdit;
        public final TextView tvPlayerNoteEdit;
        public final TextView tvPlayerNoteDelete;
        public PlayerNoteListResult.ResultEntity.ItemsEntity mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Both row layouts need each of these ids; findViewById returns null for any that are
            // missing.
            mTagView = (LinearLayout) view.findViewById(R.id.tag_view);
            mNoteTimeText = (TextView) view.findViewById(R.id.note_time_tv);
            mLiveNoteTimeText = (TextView) view.findViewById(R.id.live_note_time_tv);
            mCreateTimeText = (TextView) view.findViewById(R.id.create_time_tv);
            mCreateTimeTmpText = (TextView) view.findViewById(R.id.create_time_temp_tv);
            mContentView = (TextView) view.findViewById(R.id.content);
            llPlayerNoteEdit = (LinearLayout) view.findViewById(R.id.ll_player_note_edit);
            tvPlayerNoteEdit = (TextView) view.findViewById(R.id.tv_player_note_edit);
            tvPlayerNoteDelete = (TextView) view.findViewById(R.id.tv_player_note_delete);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
        }

        @Override
        public String toString() {
            // Appends the shown note text to the default holder description.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
