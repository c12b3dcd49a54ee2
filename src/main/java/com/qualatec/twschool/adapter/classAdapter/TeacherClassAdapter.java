/*
 * Binds one row of a teacher's class list and decides what a tap on the whole row does. Text
 * fields come straight from the TeacherClassEntity, and the course image is loaded through
 * GN100Image. courseType picks the badge: 3 gets the offline badge, and 1 gets the live badge plus
 * a marker while status is 1. A tap on a type 3 row shows the shared address dialog. On a type 1
 * row, the status picks either a toast or a chain of camera and audio checks.
 */
package com.qualatec.twschool.adapter.classAdapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.bean.class_entity.TeacherClassEntity;
import com.qualatec.twschool.util.TDevice;
import com.qualatec.twschool.util.ToastUtil;
import com.qualatec.twschool.widget.dialog.StudentClassHintAddressDialog;

import java.util.List;

public class TeacherClassAdapter extends BaseQuickAdapter<TeacherClassEntity, BaseViewHolder> {
    private final Activity activity;
    private final StudentClassHintAddressDialog dialog;

    public TeacherClassAdapter(Activity activity, List<TeacherClassEntity> data) {
        super(R.layout.item_teacher_class_info, data);
        this.activity = activity;
        // One dialog serves every row; each tap loads that row's address into it just before it is
        // shown.
        dialog = new StudentClassHintAddressDialog(activity);
    }

    @Override protected void convert(BaseViewHolder helper, final TeacherClassEntity teacherDataClassBean) {
        helper.setText(R.id.tv_title, teacherDataClassBean.getCourseName());
        helper.setText(R.id.tv_play_time, teacherDataClassBean.getStime());
        helper.setText(R.id.tv_class_time, teacherDataClassBean.getSectionName());

        helper.setText(R.id.tv_class_name2, teacherDataClassBean.getSectionDesc());
        // With class name "A" and a plan count of 12, the text reads "A 共12课时".
        helper.setText(R.id.tv_class_name,teacherDataClassBean.getClassName() + " 共" + teacherDataClassBean.getClassPlanNum() + "课时");
        // The marker is hidden first on every bind because views are recycled. Only a type 1
        // course with status 1 shows it again below.
        helper.setVisible(R.id.iv_img_type,false);
        GN100Image.updateBannerImageView(teacherDataClassBean.getCourseImage(), (ImageView) helper.getView(R.id.iv_icon));

        if (teacherDataClassBean.getCourseType() == 3) {
            helper.setText(R.id.tv_play_type, "线下课");
            helper.setBackgroundRes(R.id.tv_play_type, R.drawable.rect_teacher_class_blue);
        } else if (teacherDataClassBean.getCourseType() == 1) {
            helper.setText(R.id.tv_play_type, "直播课");
            helper.setBackgroundRes(R.id.tv_play_type, R.drawable.rect_teacher_class_ffa127);
            if(teacherDataClassBean.getStatus() == 1) {
                helper.setVisible(R.id.iv_img_type,true);
            }
        }

        // The listener sits on the row's root view, so the whole item is the tap target, and it
        // captures this bind's entity.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (teacherDataClassBean.getCourseType() == 3) {
                    if (dialog != null) {
                        dialog.setAddressData(teacherDataClassBean.getAddress());
                        dialog.show();
                    }
                } else if (teacherDataClassBean.getCourseType() == 1) {
                    switch (teacherDataClassBean.getStatus())
                    {
                        case 0 :
                            //disable
                            ToastUtil.showToast("请于开课当天再来上课吧");
                            break;
                        case 1 :
                            //可以直接上课
                            if (!TDevice.checkCameraPermission(activity,1)){
                                return;
                            }
                            if (!TDevice.checkAudioPermission(activity,2)){
                                return;
                            }
                            boolean isCanUse = TDevice.isCameraCanUse();
                            if (!isCanUse) {
                                ToastUtil.showToast("无法打开摄像头，请检查摄像头是否可用或者手动打开摄像头权限。");
                                return ;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }
}
