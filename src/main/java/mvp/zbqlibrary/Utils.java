/*
 * Static helpers for a full-screen image viewer and for the camera permission.
 * checkCameraPermission either requests the camera permission or shows a tip dialog, and
 * showAppPressionMgrShow opens this app's system details page. enter loads an image into a
 * PhotoView, shows its container and slides it in from the bottom. exit slides the container out,
 * clears the view and recycles the bitmap that the last type 1 enter call decoded. Both methods
 * share that bitmap through a static field.
 */
package mvp.zbqlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

public class Utils {
    private static final Bitmap.Config DEFAULT_BITMAP_CONFIG = Bitmap.Config.RGB_565;//确定bitmap 存储的的配置信息
    private static final int DEFAULT_DENSITY = 240; //For the default density
    private static final float SCALE_FACTOR = 0.75f;//Scale factor for high density devices
    private static TipDialog tipDialog;//提示框
    private static Bitmap bitmap;//图片
    /**
     * Set when the exit animation starts and cleared when it ends, so exit calls made while the
     * slide-out is running are ignored.
     */
    private static boolean animationIsStart;
    /**
     * Process-wide rather than per activity: the tip dialog branch is reachable only after one
     * request has been made in this process.
     */
    private static boolean cameraRequested;

    /**
     * Returns true when the camera may be used, which is always the case below Android M and
     * otherwise only when the permission is granted. On false, the result of any request arrives
     * later under requestCode.
     */
    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Once the camera was asked for and no rationale is due (not to be asked again),
                // a tip dialog is shown instead of a request. The one dialog instance is kept and
                // shown again on later calls from the same activity.
                if (cameraRequested && !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    if (tipDialog == null || tipDialog.getOwnerActivity() != activity) {
                        tipDialog = new TipDialog(activity);
                        tipDialog.setOwnerActivity(activity);
                        tipDialog.show();
                    } else {
                        tipDialog.show();
                    }
                } else {
                    cameraRequested = true;
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Any failure to start the settings screen is printed and swallowed.
     */
    public static void showAppPressionMgrShow(Activity activity) {
        try {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 1 treats path as a local file and decodes it here. Every other type hands path to the
     * ImageLoader singleton. Any exception skips the remaining steps, including showing the
     * container.
     */
    public static void enter(String path, int type, PhotoView image, RelativeLayout rl_image, Context context) {
        try {
            Log.i("kakakak", "1");
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (type == 1) {
                // This bounds-only pass reads the size without allocating pixels. For 4000x3000
                // the ratios are 4 and 3, the smaller is 3, and it drops to 2, so the image
                // decodes at 2000x1500.
                options.inJustDecodeBounds = true;// 返回的bitmap是空的（解码对象的宽，高等）
                BitmapFactory.decodeFile(path, options);
                int realHeight = options.outHeight;
                int realWidth = options.outWidth;
                options.inJustDecodeBounds = false;
                int max = 1024;// 最大边（宽或高）最大解析像素
                int scale;// 默认缩放比例
                scale = computeSampleSize(realWidth, realHeight, max, max);
                Log.i("kakakak", "2");

                // Replaces the bounds options with fresh scaling options, then applies the sample
                // size. The result is kept in the static field so exit can recycle it.
                options = Utils.getBitmapOptions(context);
                options.inSampleSize = scale;
                bitmap = BitmapFactory.decodeFile(path, options);
                image.setImageBitmap(bitmap);

                Log.i("kakakak", "3");
            } else if (type == 2) {
                ImageLoader.getInstance().displayImage(path, image);
            } else {
                ImageLoader.getInstance().displayImage(path, image);
            }

            rl_image.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_in_from_bottom);
            rl_image.startAnimation(animation);

            Log.i("kakakak", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exit(Context context, PhotoView image, RelativeLayout rl_image) {
        try {
            if (animationIsStart) return;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_out_to_bottom);
            animation.setFillAfter(false);
            rl_image.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationIsStart = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is cleared before recycling so it never draws a recycled bitmap.
                    image.setImageBitmap(null);
                    rl_image.setVisibility(View.GONE);
                    if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();//回收
                    animationIsStart = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            // On failure the container is hidden at once, without animation.
            rl_image.setVisibility(View.GONE);
        }
    }

    /**
     * 使用bitmapFactory制定缩放比例
     *
     * @param context context
     * @return BitmapFactory.Options
     */
    private static BitmapFactory.Options getBitmapOptions(Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;//是否支持缩放比例
        options.inPreferredConfig = DEFAULT_BITMAP_CONFIG;
        options.inPurgeable = true;// 当新获取的该值是true, bitmaps的像素数据将会分配在一个native堆上在,当我们
                                   // 调用了该类别bitmap的recycle()方法后，内存优化会更加明显
        options.inInputShareable = true;// 当inPurgeable是true的情况下才生效,是否可以共享一个InputStream
        options.inJustDecodeBounds = false;//这个是必须的设置,到这个值的时候,才会为Bitmap分配内存
        final int density = context.getResources().getDisplayMetrics().densityDpi;
        final float size = context.getResources().getDisplayMetrics().density;
        // Applies on screens above 240 dpi with a density factor above 1.5. For example, 480 dpi
        // gives 360 for both fields, and because the two are equal the decoded bitmap is not
        // rescaled for density.
        if ((density > DEFAULT_DENSITY) && (size > 1.5f)) {
            int targetDensity = (int) (density * SCALE_FACTOR);
            options.inDensity = targetDensity;
            options.inTargetDensity = targetDensity;
        }
        return options;
    }


    /**
     * Takes the smaller of the rounded height and width ratios, lowers odd values by one, and maps
     * anything under 2 to 1. For example, 5 becomes 4, and 1500x1200 against 1024 gives ratios 1
     * and 1, so the result is 1. Sizes within the limit keep a sample size of 1.
     */
    private static int computeSampleSize(int realWidth, int realHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;// 默认缩放比例
        if (realHeight > reqHeight || realWidth > reqWidth) {
            int heightRatio = Math.round((float) realHeight / (float) reqHeight);// 计算出实际宽高和目标宽高的比率
            int widthRatio = Math.round((float) realWidth / (float) reqWidth);
            inSampleSize = (heightRatio < widthRatio) ? heightRatio : widthRatio;// 选择宽和高中最小的比率作为inSampleSize的值
        }
        if (inSampleSize % 2 != 0) inSampleSize -= 1;
        if (inSampleSize < 2) inSampleSize = 1;
        return inSampleSize;
    }

}
