/*
 * Backs a ListView of homework correction history, binding each ListData entry in getView to a
 * recycled row with its time, a numbered badge, an optional voice length and the correction image.
 * Badge colour follows is_correct, and numbering counts down from the list size, so the first row
 * carries the largest number. A voice label appears when correcting_voice is non-empty; tapping it
 * passes that entry's voice and length to the shared MusicDialog and shows it.
 */
package com.qualatec.twschool.adapter.student_homework;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.student_homework.HistoryCorrectBean;
import com.qualatec.twschool.ui.study_homework_display.correct.dialog.MusicDialog;

import java.util.ArrayList;

public class HomeworkHistoryAdapter extends BaseAdapter {
    private ArrayList<HistoryCorrectBean.ResultEntity.ListData> listData =new ArrayList<>();
    private Activity context;
    /**
     * One dialog field shared by all rows; getView assigns a new instance each time it binds a row
     * with a voice clip, and click handlers use whichever instance is current.
     */
    private MusicDialog musicDialog;

    /**
     * Stores the caller's list reference; with no setter here, rows change only through edits to
     * that list followed by notifyDataSetChanged.
     */
    public HomeworkHistoryAdapter(Activity context ,ArrayList<HistoryCorrectBean.ResultEntity.ListData> listData){
        this.context=context;
        this.listData =listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        View v1;
        TextView tvTime;
        TextView tvIndex;
        TextView tvVoice;
        ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row: inflate it and cache its child views in a tag
        // holder; otherwise reuse the stored holder so findViewById is not repeated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_histroy_item, null);
            holder.v1 = convertView.findViewById(R.id.v1);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
            holder.tvVoice = (TextView) convertView.findViewById(R.id.tv_voice);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Only the string "1" counts as corrected; null or any other value gets the second badge
        // colour.
        if ("1".equals(listData.get(position).is_correct)){
            holder.tvIndex.setBackground(context.getResources().getDrawable(R.drawable.oval_62c5a2));
        }else {
            holder.tvIndex.setBackground(context.getResources().getDrawable(R.drawable.oval_fac441));
        }
        // INVISIBLE rather than GONE hides the first row's connector while keeping its space in
        // the layout.
        if (position==0){
            holder.v1.setVisibility(View.INVISIBLE);
        }else {
            holder.v1.setVisibility(View.VISIBLE);
        }
        holder.tvTime.setText(listData.get(position).correcting_time);
        // The badge number is size minus position, e.g. with 4 entries the rows read 4, 3, 2, 1.
        holder.tvIndex.setText(listData.size()-position+"");
        if (!TextUtils.isEmpty(listData.get(position).correcting_voice)){
            holder.tvVoice.setVisibility(View.VISIBLE);
            holder.tvVoice.setText(listData.get(position).correct_voice_time+"秒");
            musicDialog = new MusicDialog(context);
        }else {
            holder.tvVoice.setVisibility(View.GONE);
        }
        // The listener is set on every bind, replacing the one from the row's previous item, so
        // the captured final position matches the row being shown.
        holder.tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                musicDialog.setData(listData.get(position).correcting_voice, listData.get(position).correct_voice_time);
                musicDialog.show();
            }
        });

        GN100Image.updateImageView(listData.get(position).correcting_img, holder.imageView);

        return convertView;
    }


}
