/*
 * Fills each search-result row (layout list_item_search_course) from a BaseCourse bean, and hands
 * row clicks to a subclass through onConvertViewClick. Each convert call first resets whatever it
 * later changes conditionally: icon visibility, the count text's compound drawables and the
 * subject-icon row. A reused row view therefore keeps nothing from the bean it showed before. The
 * title text and the subject icons are built in the same loop, so both follow the bean's
 * attribute-name array.
 */
package com.qualatec.twschool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatec.twschool.R;
import com.qualatec.twschool.base.CommonAdapter;
import com.qualatec.twschool.base.CommonViewHolder;
import com.qualatec.twschool.bean.BaseCourse;
import com.qualatec.twschool.util.NumberUtil;

import java.util.List;

/**
 * Abstract, so it cannot be used without a subclass that supplies onConvertViewClick. The row
 * layout is fixed in the constructor.
 */
public abstract class CourseAdapter extends CommonAdapter<BaseCourse> {
    /**
     * Kept for resource lookups, for building subject ImageViews and for string, color and
     * dimension reads during convert.
     */
    private Context context;

    protected CourseAdapter(Context context, List<BaseCourse> datas) {
        super(context, datas, R.layout.list_item_search_course);
        this.context = context;
    }

    /**
     * 点击事件
     */
    protected abstract void onConvertViewClick(View view, int position);


    @Override
    public void convert(CommonViewHolder holder, BaseCourse bean, final int position) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when the row was bound, not a value looked up at
                // click time.
                onConvertViewClick(view, position);
            }
        });

        //课程类型图标
        ImageView ivCourseType = (ImageView) holder.getView(R.id.tv_course_type);
        // Made visible before the branch because types 1 and unknown hide it. Without this, a row
        // that once showed a type-1 course would stay hidden for a later type 2 or 3. Type 3 shows
        // the offline icon and type 2 the recorded icon.
        ivCourseType.setVisibility(View.VISIBLE);

        if (bean.courseType == 3) {
            ivCourseType.setImageResource(R.drawable.course_offline);
        } else if (bean.courseType == 2) {
            ivCourseType.setImageResource(R.drawable.course_recorded);
        } else if (bean.courseType == 1) {
              ivCourseType.setVisibility(View.GONE);
        } else {
            ivCourseType.setVisibility(View.GONE);
        }

        TextView tvTotal = (TextView) holder.getView(R.id.tv_user_count);
        // Clears any live indicator left from an earlier bind. Only status 2 together with
        // courseType 1 puts the having_class drawable back, to the left of the text.
        tvTotal.setCompoundDrawables(null, null, null, null);

        //直播状态
        if (bean.status == 2 && bean.courseType == 1) {
            Drawable divive_arrow = context.getResources().getDrawable(R.drawable.having_class);
            // 这一步必须要做,否则不会显示.
            divive_arrow.setBounds(0, 0, divive_arrow.getMinimumWidth(), divive_arrow.getMinimumHeight());
            tvTotal.setCompoundDrawables(divive_arrow, null, null, null);
        }

        //课程状态
        tvTotal.setText(bean.getStatusContent(context));

        //主题图标
        LinearLayout contentLayout = (LinearLayout) holder.getView(R.id.ll_subjects);
        // Emptied first so that subject icons do not pile up across binds.
        contentLayout.removeAllViews();

        StringBuilder courseName = new StringBuilder();
        if (bean.getAttrName() != null && bean.getAttrName().length > 0) {
            String[] attrName = bean.getAttrName();
            for (int i = 0; i < attrName.length; i++) {
                // Each subject adds one full-width space and one normal space ahead of the course
                // name. With two subjects, the title starts with four blank characters followed by
                // the name.
                courseName.append("　 ");
                ImageView imageView = new ImageView(context);
                // Every icon is a square space_15 in size with a space_3 right margin. Dimensions
                // are converted to pixels and truncated to int.
                int spaceSize15 = (int) context.getResources().getDimension(R.dimen.space_15);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(spaceSize15, spaceSize15);
                int spaceSize = (int) context.getResources().getDimension(R.dimen.space_3);
                layoutParams.rightMargin = spaceSize;
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(getImageId(attrName[i]));
                contentLayout.addView(imageView);
            }
        }
        courseName.append(bean.getCourseName());
        holder.setText(R.id.tv_main_title, courseName.toString());

        TextView feeTypeView = (TextView) holder.getView(R.id.tv_fee_type);
        // feeType 0 shows the "free" string in green at 16sp. Any other value shows
        // NumberUtil.formatPrice at 18sp in orange.
        if (bean.feeType == 0) {
            feeTypeView.setTextColor(context.getResources().getColor(R.color.main_green));
            feeTypeView.setText(context.getString(R.string.classif_free));
            feeTypeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            feeTypeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feeTypeView.setTextColor(context.getResources().getColor(R.color.text_fd8100));
            SpannableStringBuilder price = new SpannableStringBuilder(NumberUtil.formatPrice(context, bean.price));
            // Only the first character of the formatted price (range 0 to 1) is drawn at the
            // text_size_12 pixel size. The rest keeps the 18sp size.
            price.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.text_size_12)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            feeTypeView.setText(price);
        }
        holder.setText(R.id.tv_org_name, bean.getTeacherName());
    }

    /**
     * Maps seven subject names (Chinese, math, physics, chemistry, biology, history, geography) to
     * their icons. Any other name falls back to hp_yy. The name must be non-null, because a switch
     * on a null String throws NullPointerException.
     */
    private int getImageId(String name) {
        int imgId = R.drawable.hp_yy;
        switch (name) {
            case "语文":
                imgId = R.drawable.hp_yw;
                break;
            case "数学":
                imgId = R.drawable.hp_sx;
                break;
            case "物理":
                imgId = R.drawable.hp_wl;
                break;
            case "化学":
                imgId = R.drawable.hp_hx;
                break;
            case "生物":
                imgId = R.drawable.hp_sw;
                break;
            case "历史":
                imgId = R.drawable.hp_ls;
                break;
            case "地理":
                imgId = R.drawable.hp_dl;
                break;
        }
        return imgId;
    }
}
