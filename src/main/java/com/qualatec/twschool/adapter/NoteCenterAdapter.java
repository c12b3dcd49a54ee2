/*
 * Backs a ListView of note records. Each row is built in code once, cached through a ViewHolder
 * kept in the view's tag, and refilled from its list item on every getView call. Tapping the
 * thumbnail hands the larger image to HomeworkUtils.enter, along with the PhotoView and overlay
 * passed in, so the owning screen shows it. Tapping elsewhere in the row opens the editor through
 * UIHelper with the item's planId, id and content. The list is held by reference, so the caller
 * changes it and then notifies the adapter.
 */
package com.qualatec.twschool.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.NoteCenterBean;
import com.qualatec.twschool.util.HomeworkUtils;
import com.qualatec.twschool.util.PxToDp;
import com.qualatec.twschool.util.UIHelper;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 笔记中心列表。每行显示课时名、记录时间、视频时间点、笔记内容和截图缩略图。
 * 点缩略图在 rl_image 浮层的 photoView 中查看大图；点这一行进入笔记编辑（请求码 15，返回后列表刷新）。
 */
public class NoteCenterAdapter extends BaseAdapter {

    private Activity activity;
    private List<NoteCenterBean.ResultEntity.Items> listItem;
    /**
     * The viewer and its overlay belong to the hosting screen, and every row's thumbnail shows its
     * image in these same two views.
     */
    private PhotoView photoView;
    private RelativeLayout rlImage;

    public NoteCenterAdapter(Activity activity, List<NoteCenterBean.ResultEntity.Items> listItem,
                             PhotoView photoView, RelativeLayout rlImage) {
        this.activity = activity;
        this.listItem = listItem;
        this.photoView = photoView;
        this.rlImage = rlImage;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return listItem == null ? 0 : listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tvSection;
        TextView tvTime;
        TextView tvPlayTime;
        TextView tvContent;
        ImageView ivThumb;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already has its holder in the tag, so only a new row is built and tagged.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createItemView(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The item is final because the listeners below capture it. Each bind replaces both
        // listeners, so a reused row never acts on an earlier item.
        final NoteCenterBean.ResultEntity.Items item = listItem.get(position);

        // Null name and content become empty strings so a reused row never keeps the previous
        // item's text.
        holder.tvSection.setText(item.selectName == null ? "" : item.selectName);
        // Date and time are joined with one space only when both are present. Date D and time T
        // give "D T", only one of them gives just that one, and neither gives an empty label.
        StringBuilder time = new StringBuilder();
        if (!TextUtils.isEmpty(item.date)) {
            time.append(item.date);
        }
        if (!TextUtils.isEmpty(item.time)) {
            if (time.length() > 0) {
                time.append(" ");
            }
            time.append(item.time);
        }
        holder.tvTime.setText(time.toString());
        // 视频中的记录时间点，没有时隐藏
        if (TextUtils.isEmpty(item.playTimeFormat)) {
            holder.tvPlayTime.setVisibility(View.GONE);
        } else {
            holder.tvPlayTime.setVisibility(View.VISIBLE);
            holder.tvPlayTime.setText(item.playTimeFormat);
        }
        holder.tvContent.setText(item.content == null ? "" : item.content);

        // 有截图时显示缩略图，点开看大图（没有大图时用小图）
        final String thumb = !TextUtils.isEmpty(item.thumbSmall) ? item.thumbSmall : item.thumbBig;
        // Visibility and the listener are set in both branches because the row may be reused from
        // an item with the opposite case. Clearing the listener stops a hidden thumbnail from
        // keeping an old click.
        if (TextUtils.isEmpty(thumb)) {
            holder.ivThumb.setVisibility(View.GONE);
            holder.ivThumb.setOnClickListener(null);
        } else {
            holder.ivThumb.setVisibility(View.VISIBLE);
            GN100Image.updateNoteImageView(thumb, holder.ivThumb);
            holder.ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String big = !TextUtils.isEmpty(item.thumbBig) ? item.thumbBig : thumb;
                    HomeworkUtils.enter(big, 2, photoView, rlImage, activity);
                }
            });
        }

        // The whole row opens the editor. The thumbnail's own listener consumes taps on it, so
        // those open the viewer instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.goToNoteEditActivity(activity, item.planId, item.id, item.content);
            }
        });
        return convertView;
    }

    /**
     * Builds the row in code and stores each child in the holder. The top line holds the section
     * name, which takes the leftover width (weight 1, single line, ellipsized), followed by play
     * time and time. Below come the content and then a 120 by 68 dp center-cropped thumbnail.
     * Padding is 15 dp and gaps are 6 dp.
     */
    private View createItemView(ViewHolder holder) {
        int pad = PxToDp.dip2px(activity, 15);
        int small = PxToDp.dip2px(activity, 6);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        // As the root of a list row it gets AbsListView layout params: full width, with height
        // fitted to content.
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);

        holder.tvSection = new TextView(activity);
        holder.tvSection.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvSection.setTextColor(activity.getResources().getColor(R.color.text_36404a));
        holder.tvSection.setSingleLine(true);
        holder.tvSection.setEllipsize(TextUtils.TruncateAt.END);
        top.addView(holder.tvSection, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        holder.tvPlayTime = new TextView(activity);
        holder.tvPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.tvPlayTime.setTextColor(activity.getResources().getColor(R.color.main_12b7f5));
        LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        playLp.leftMargin = small;
        top.addView(holder.tvPlayTime, playLp);

        holder.tvTime = new TextView(activity);
        holder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.tvTime.setTextColor(activity.getResources().getColor(R.color.main_gray));
        LinearLayout.LayoutParams timeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeLp.leftMargin = small;
        top.addView(holder.tvTime, timeLp);
        root.addView(top);

        holder.tvContent = new TextView(activity);
        holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        holder.tvContent.setTextColor(activity.getResources().getColor(R.color.main_black));
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = small;
        root.addView(holder.tvContent, contentLp);

        holder.ivThumb = new ImageView(activity);
        holder.ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int thumbW = PxToDp.dip2px(activity, 120);
        int thumbH = PxToDp.dip2px(activity, 68);
        LinearLayout.LayoutParams thumbLp = new LinearLayout.LayoutParams(thumbW, thumbH);
        thumbLp.topMargin = small;
        root.addView(holder.ivThumb, thumbLp);
        return root;
    }
}
