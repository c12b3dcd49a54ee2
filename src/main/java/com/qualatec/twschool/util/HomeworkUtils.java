/*
 * Slides an image preview panel in and out for the homework screens, and switches an EmptyLayout
 * between loading, error and no-data states. enter loads the image by its source type and slides
 * the panel in. exit slides the panel out and hides it at the end, guarded by one static flag that
 * every panel shares. Each EmptyLayout helper does nothing when given null.
 */
package com.qualatec.twschool.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100Image;
import com.qualatec.twschool.widget.EmptyLayout;

import uk.co.senab.photoview.PhotoView;

/**
 * 用于作业的布局切换
 *
 */
public class HomeworkUtils {
    private static boolean animationIsStart = false;
    private static HomeworkUtils instance = null;

    public static HomeworkUtils getInstance() {
        return instance;
    }

    //方法1,传递RelativeLayout组件
    public static void enter(String path, int type, PhotoView small_image, RelativeLayout rl_image, Context context ){
        // Type 1 decodes a local file path, type 2 loads a note image through GN100Image, and any
        // other value is loaded as a network image.
        if(type == 1){
            //本地文件图片
            small_image.setImageBitmap(BitmapFactory.decodeFile(path));
        }else if (type == 2){
            //本地便签图片
            GN100Image.updateNoteImageView(path,small_image);
        }else {
            //网络图片
            GN100Image.updateImageView(path,small_image);
        }

        // The panel is made visible before its animation starts so the slide-in can be seen.
        rl_image.setVisibility(View.VISIBLE);
        //动画效果
        Animation show = AnimationUtils.loadAnimation(context,R.anim.anim_in_from_bottom);
        rl_image.startAnimation(show);
    }
    // 退出方法,传递 RelativeLayout组件
    public static void exit(Context context, final RelativeLayout rl_image ) {
        // While any exit animation runs, further exit calls return at once for this panel or any
        // other, because the flag is static.
        if(animationIsStart){
            return;
        }

        Animation hide = AnimationUtils.loadAnimation(context,R.anim.anim_out_to_bottom);
        // Fill-after is off so the view does not stay on the animation's last frame;
        // onAnimationEnd sets it to GONE instead.
        hide.setFillAfter(false);
        rl_image.startAnimation(hide);
        // The listener is attached after startAnimation; this still works because the animation
        // begins on the next drawn frame, so onAnimationStart is not missed.
        hide.setAnimationListener(new Animation.AnimationListener(){

            @Override
            public void onAnimationStart(Animation anim) {
                animationIsStart = true;
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                rl_image.setVisibility(View.GONE);
                animationIsStart = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }


    /**
     * 加载 中
     */
    public static void showNetworkLoading(EmptyLayout emptyLayout) { //加载
        if(null!=emptyLayout){
            emptyLayout.setErrorType(2);
        }
    }

    /**
     * 网络错误
     */
    public static void showNetworkError(EmptyLayout emptyLayout) { //错误
        if(null!=emptyLayout){
            emptyLayout.setErrorType(1);
        }
    }

    /**
     * 没数据
     */
    public static void showNoData(EmptyLayout emptyLayout) {//没数据
        if(null!=emptyLayout) {
            // The no-data text is set before the state changes, so the layout shows the homework
            // message.
            emptyLayout.setNoDataContent("没有作业，轻松一下");
            emptyLayout.setErrorType(3);

        }
    }
    /*
    隐藏 EmptyLayout
     */
    public static void hideEmptyLayout(EmptyLayout emptyLayout){
        if(null!=emptyLayout) {
            emptyLayout.dismiss();
        }
    }

}
