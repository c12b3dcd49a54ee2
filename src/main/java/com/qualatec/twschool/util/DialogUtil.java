/*
 * Builds and shows the app's dialogs through static helpers: share sheets that send a link to
 * WeChat or QQ, alert and confirm dialogs built on ConfirmDialog, an edit dialog, result and
 * trial-video dialogs, and one shared wait dialog. The share methods inflate a layout, size the
 * window to that layout's measured size and attach one click listener per share target. Each
 * target uses either a bundled icon or the caller's logo. Most overloads only resolve string
 * resources or add a listener that just dismisses, then call a fuller version. The wait dialog
 * lives in two static fields, so showWaitDialog and hideWaitDialog act on the same single dialog
 * and must run on the UI thread like any dialog call.
 */
package com.qualatec.twschool.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualatec.twschool.AppContext;
import com.qualatec.twschool.R;
import com.qualatec.twschool.api.remote.GN100ImageListener;
import com.qualatec.twschool.widget.dialog.ConfirmDialog;
import com.qualatec.twschool.widget.dialog.PutSuccessDialog;
import com.qualatec.twschool.widget.dialog.VideoPlayTrailDialog;
import com.qualatec.twschool.wxapi.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

@SuppressWarnings("deprecation")
public class DialogUtil {
    /**
     * True from the moment showWaitDialog shows a dialog until hideWaitDialog runs or the user
     * cancels it; showWaitDialog reads it to decide whether an older wait dialog must be closed
     * first.
     */
    private static boolean _waitDialogIsVisible = false;
    /**
     * The wait dialog currently tracked, or null; at most one is tracked because showWaitDialog
     * hides the previous one before storing a new one.
     */
    private static Dialog _waitDialog;

    /**
     * Passed to every QQ and QZone share below; both callbacks are empty, so nothing here reacts
     * to a share starting or finishing.
     */
    private static SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {
        }
    };

    /**
     * 分享布局
     * @param logo_url        logo路径
     * @param share_url       分享的路径
     * @param cat_name        标题
     * @param introduction    内容
     * @param tpStyle         设置弹框风格
     * @param context         上下文
     */
    public static void showShareDialog(final String logo_url,
                                       final String share_url,
                                       final String cat_name,
                                       final String introduction,
                                       final Activity context,
                                       final int tpStyle) {

        // A style of 0 means the caller gave none and selects custom_dialog, so 0 can never reach
        // the builder as a real style id.
        final int style = tpStyle==0?R.style.custom_dialog:tpStyle;
        final AlertDialog dialog = new AlertDialog.Builder(context,style).create();
        // show() comes before setContentView because AlertDialog sets up its own content when it
        // is first shown; in the other order that built-in content would replace the custom view.
        dialog.show();
        final View view = View.inflate(context,R.layout.view_share,null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Measuring with UNSPECIFIED specs yields the layout's natural size; for example, a layout
        // that measures 300 by 200 px gives a 300 by 200 px window once the next lines copy the
        // size into the window params.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = view.getMeasuredWidth();
        params.height = view.getMeasuredHeight();
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        //关闭按钮
        view.findViewById(R.id.iv_close_share).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Only the close button dismisses without sharing; an outside touch also closes
                // the dialog because of setCanceledOnTouchOutside above.
                dialog.dismiss();

            }
        });
        //微信好友分享
        view.findViewById(R.id.rl_wx_friends_share).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // WeChat targets first check that WeChat is installed; if it is not, the dialog
                // stays open and only a toast is shown.
                if(Constants.isInstallWX(context)){
                    dialog.dismiss();
                    // A null or empty logo shares at once with the bundled share_icon. Any other
                    // value is fetched by ImageLoader, and the share is made only from
                    // onLoadingComplete, after the dialog is already dismissed.
                    if(logo_url==null||"".equals(logo_url)){
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_icon);
                        // The friends button passes 0 as the first argument and the
                        // circle-of-friends button passes 1; the other arguments are identical in
                        // both.
                        ShareUtils.wechatShare(0, context,share_url ,cat_name, introduction, thumb);
                    }else{
                        ImageLoader.getInstance().loadImage(logo_url, new GN100ImageListener(){

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ShareUtils.wechatShare(0, context,share_url ,cat_name, introduction, loadedImage);
                            }

                        });
                    }
                }else{
                    ToastUtil.showToast("你还没安装微信");
                }

            }
        });
        //微信朋友圈分享
        view.findViewById(R.id.rl_wx_circle_of_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Same steps as the friends button. TextUtils.isEmpty here is the same
                // null-or-empty test written out by hand above.
                if(Constants.isInstallWX(context)){
                    dialog.dismiss();
                    if (TextUtils.isEmpty(logo_url)) {
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_icon);
                        ShareUtils.wechatShare(1, context,share_url ,cat_name, introduction, thumb);
                    } else {
                        ImageLoader.getInstance().loadImage(logo_url, new GN100ImageListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ShareUtils.wechatShare(1, context,share_url ,cat_name, introduction, loadedImage);
                            }

                        });
                    }
                } else {
                    ToastUtil.showToast("你还没安装微信");
                }
            }
        });
        //qq朋友分享
        view.findViewById(R.id.rl_qq_friends_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // QQ targets skip the install check. They pass either the launcher icon as a
                // bitmap or the logo URL as a string, and ShareUtils handles whichever it gets.
                if(TextUtils.isEmpty(logo_url)){
                    dialog.dismiss();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    ShareUtils.qqShare(context, cat_name ,introduction ,share_url , icon, snsPostListener);
                } else {
                    dialog.dismiss();
                    ShareUtils.qqShare(context, cat_name ,introduction ,share_url , logo_url, snsPostListener);
                }


            }
        });
        //qq空间分享
        view.findViewById(R.id.rl_qq_Space_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // QZone follows the same two branches as the QQ friends button, with the dialog
                // dismissed in both before sharing.
                if (TextUtils.isEmpty(logo_url)) {
                    dialog.dismiss();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    ShareUtils.qZoneShare(context,cat_name ,introduction ,share_url , icon, snsPostListener);
                } else {
                    dialog.dismiss();
                    ShareUtils.qZoneShare(context,cat_name ,introduction ,share_url , logo_url, snsPostListener);
                }

            }
        });

    }
    /**
     * Passes 0 for the style, which selects custom_dialog.
     */
    public static void showShareDialog(final String logo_url,
                                       final String share_url,
                                       final String cat_name,
                                       final String introduction,
                                       final Activity context) {
        showShareDialog(logo_url,share_url,cat_name,introduction,context,0);
    }

    /**
     * 分享布局
     * @param logo_url        logo路径
     * @param share_url       分享的路径
     * @param cat_name        标题
     * @param introduction    内容
     * @param tpStyle         设置弹框风格
     */
    public static void showShareDialog2(final String logo_url,
                                        final String share_url,
                                        final String cat_name,
                                        final String introduction,
                                        final Activity context,
                                        final int tpStyle) {

        final int style = tpStyle==0?R.style.custom_dialog:tpStyle;
        final AlertDialog dialog = new AlertDialog.Builder(context, style).create();
        dialog.show();
        // Same flow as showShareDialog but with the view_share_two layout, and no close button is
        // wired. The dialog closes on an outside touch or when a target is chosen.
        final View view = View.inflate(context,R.layout.view_share_two,null);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        params.width = view.getMeasuredWidth();
        params.height = view.getMeasuredHeight();
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        //微信好友分享
        view.findViewById(R.id.rl_wx_friends_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The four listeners below repeat the install checks and logo branches of
                // showShareDialog for each target.
                if(Constants.isInstallWX(context)){
                    dialog.dismiss();
                    if(logo_url==null||"".equals(logo_url)){
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_icon);
                        ShareUtils.wechatShare(0, context,share_url ,cat_name, introduction, thumb);
                    }else{
                        ImageLoader.getInstance().loadImage(logo_url, new GN100ImageListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ShareUtils.wechatShare(0, context,share_url ,cat_name, introduction, loadedImage);
                            }
                        });
                    }
                }else{
                    ToastUtil.showToast("你还没安装微信");
                }

            }
        });
        //微信朋友圈分享
        view.findViewById(R.id.rl_wx_circle_of_friends).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                if(Constants.isInstallWX(context)){
                    dialog.dismiss();
                    if (TextUtils.isEmpty(logo_url)) {
                        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.drawable.share_icon);
                        ShareUtils.wechatShare(1, context,share_url ,cat_name ,introduction, thumb);
                    } else {
                        ImageLoader.getInstance().loadImage(logo_url, new GN100ImageListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                ShareUtils.wechatShare(1, context,share_url ,cat_name ,introduction, loadedImage);
                            }
                        });
                    }
                }else{
                    ToastUtil.showToast("你还没安装微信");
                }
            }
        });
        //qq朋友分享
        view.findViewById(R.id.rl_qq_friends_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(TextUtils.isEmpty(logo_url)){
                    dialog.dismiss();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
                    ShareUtils.qqShare(context,cat_name ,introduction ,share_url , icon, snsPostListener);
                } else {
                    dialog.dismiss();
                    ShareUtils.qqShare(context, cat_name ,introduction ,share_url , logo_url, snsPostListener);
                }


            }
        });
        //qq空间分享
        view.findViewById(R.id.rl_qq_Space_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (TextUtils.isEmpty(logo_url)) {
                    dialog.dismiss();
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    ShareUtils.qZoneShare(context,cat_name ,introduction ,share_url , icon, snsPostListener);
                } else {
                    dialog.dismiss();
                    ShareUtils.qZoneShare(context,cat_name ,introduction ,share_url , logo_url, snsPostListener);
                }

            }
        });
    }
    public static void showShareDialog2(final String logo_url,
                                        final String share_url,
                                        final String cat_name,
                                        final String introduction,
                                        final Activity context) {
        // Html.fromHtml turns the introduction from HTML into styled text, and appending ""
        // converts it to a plain String; for example "<b>Math</b>" becomes "Math". The
        // six-argument version passes the introduction unchanged.
        showShareDialog2(logo_url,share_url,cat_name,Html.fromHtml(introduction)+"",context,0);
    }
    /**
     * Shows a platform AlertDialog that holds the caller's EditText. An outside touch never closes
     * it, and back cancels it only when cancelable is true. The caller reads the entered text
     * inside its own button listeners.
     */
    public static void showEditDialog(boolean cancelable, Context context,
                                      EditText editText, String title, String negative,
                                      String positive, android.content.DialogInterface.OnClickListener negativeListener,
                                      android.content.DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setView(editText)
                .setNegativeButton(negative, negativeListener)
                .setPositiveButton(positive, positiveListener);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Single-button alert whose button is labelled with make_sure and only dismisses the dialog.
     */
    public static void showAlertDialog(Context context, String message) {
        showAlertDialog(context, message, context.getString(R.string.make_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
    }

    /**
     * Resolves both resource ids through the given context, then falls through to the version
     * whose button only dismisses.
     */
    public static void showAlertDialog(Context context, int msgRes, int actionRes) {
        showAlertDialog(context, context.getString(msgRes), context.getString(actionRes));
    }

    public static void showAlertDialog(Context context, String message, String actionName) {
        showAlertDialog(context, message, actionName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Resource form of the single-button alert with a caller-supplied listener.
     */
    public static void showAlertDialog(Context context, int msgRes, int actionRes, DialogInterface.OnClickListener listener) {
        showAlertDialog(context, context.getString(msgRes), context.getString(actionRes), listener);
    }

    /**
     * Every single-button alert overload ends here. The message goes into tv_message of
     * view_alert_dialog, and the ConfirmDialog gets only a positive button.
     */
    public static void showAlertDialog(Context context, String message, String actionName, DialogInterface.OnClickListener listener) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.view_alert_dialog, null);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setContentView(v)
                .setPositiveButton(actionName, listener);
        ConfirmDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Two-button form of the alert, built on the same view_alert_dialog layout and message view as
     * the single-button version.
     */
    public static void showAlertDialog(Context context, String message, String btnPositive, String btnNegative, DialogInterface.OnClickListener onPositiveListener, DialogInterface.OnClickListener onNegative) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.view_alert_dialog, null);
        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
        tv_message.setText(message);
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
        builder.setContentView(v)
                .setPositiveButton(btnPositive, onPositiveListener)
                .setNegativeButton(btnNegative, onNegative);
        ConfirmDialog dialog = builder.create();
        dialog.show();
    }

    public static Dialog showConfirmDialog(Context context, String title,
                                           String message, String positive,
                                           DialogInterface.OnClickListener listener) {
        // Adds a second button labelled with the cancel string that only dismisses, and makes the
        // dialog cancelable by back.
        return showConfirmDialog(true, context, title, message, positive, context.getString(R.string.cancel),
                listener, new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Fills a PutSuccessDialog with flag, score and experience. An outside touch never closes it,
     * and it is returned so the caller can dismiss it later.
     */
    public static Dialog showJoinSuccessDialog(boolean cancelable, Context context, int flag, String score, String experience,
                                               android.content.DialogInterface.OnClickListener positiveListener) {
        final  PutSuccessDialog.Builder builder = new PutSuccessDialog.Builder(context);
        builder.setFlag(flag)
                .setExperiencee(experience)
                .setScore(score)
                .setPositiveButton(positiveListener);
        PutSuccessDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * The positive text, converted from HTML to plain text, becomes the message. The only button
     * carries the negative label and the given listener.
     */
    public static Dialog showConfirmDialog(boolean cancelable,
                                           Context context, String title, String positive, String negative,
                                           DialogInterface.OnClickListener listener) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
                context);
        builder.setTitle(title)
                .setMessage(Html.fromHtml(positive).toString())
                .setNegativeButton(negative, listener);
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Fullest confirm form with a title, a message and two labelled buttons. An outside touch
     * never closes it, back cancels it only when cancelable is true, and the dialog is returned to
     * the caller.
     */
    public static Dialog showConfirmDialog(boolean cancelable,
                                           Context context, String title, String message, String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        final ConfirmDialog.Builder builder = new ConfirmDialog.Builder(
                context);
        builder.setTitle(title)
                .setMessage(message)
                .setNegativeButton(positive, positiveListener)
                .setPositiveButton(negative, negativeListener);
        ConfirmDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Neither back nor an outside touch can cancel this dialog, so the three buttons and their
     * listeners are the user's only way to respond.
     */
    public static void showVideoPlayTraiDialog(Context context,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener,
                                               DialogInterface.OnClickListener neuListener) {
        final VideoPlayTrailDialog.Builder builder = new VideoPlayTrailDialog.Builder(
                context);
        builder.setPositiveButton(positiveListener)
                .setNegativeButton(negativeListener)
                .setExtraButton(neuListener);
        VideoPlayTrailDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static Dialog showWaitDialog(Context context, int resId, boolean cancel) {
        // The text is resolved through AppContext, not the given context; the given context is
        // used only to inflate and own the dialog.
        return showWaitDialog(context, AppContext.getInstance().getString(resId), cancel);
    }

    public static Dialog showWaitDialog(Context context, boolean cancel) {
        // Uses the loading string as the message.
        return showWaitDialog(context, R.string.loading, cancel);
    }

    @SuppressLint("InflateParams")
    public static Dialog showWaitDialog(Context context, String message, boolean cancel) {
        // A new wait dialog first closes the one already tracked, so the static fields never lose
        // track of a dialog that is still on screen.
        if (_waitDialogIsVisible) {
            hideWaitDialog();
        }
        View view=LayoutInflater.from(context).inflate(R.layout.view_progress_dialog, null);

        // The cast on the next line requires this image's drawable to be an AnimationDrawable;
        // starting it keeps the spinner running while the dialog shows.
        final ImageView loadingImage = (ImageView)view.findViewById(R.id.progressBar1);

        ((AnimationDrawable) loadingImage.getDrawable()).start();

        View flLoading=view.findViewById(R.id.fl_progress_dialog);
        TextView tv = (TextView) view.findViewById(R.id.tv_message);
        tv.setText(message);
        Dialog progressDialog = new Dialog(context, R.style.progress_dialog);
        // The fl_progress_dialog view is stretched to match the dialog window, which uses the
        // progress_dialog style.
        progressDialog.setContentView(flLoading,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        _waitDialog = progressDialog;
        _waitDialog.setCanceledOnTouchOutside(false);
        _waitDialog.setCancelable(cancel);
        // Cancelling by back, possible only when cancel is true, clears the shared state so a
        // later hideWaitDialog finds nothing to dismiss.
        _waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                _waitDialog = null;
                _waitDialogIsVisible = false;
            }
        });
        _waitDialog.show();
        // The flag is set only after show() returns, so a dialog that failed to show is never
        // marked visible.
        _waitDialogIsVisible = true;
        return _waitDialog;
    }

    /**
     * Dismisses the tracked wait dialog if there is one. Any exception from dismiss is swallowed,
     * and the finally block clears both fields in every case so the next showWaitDialog starts
     * fresh.
     */
    public static void hideWaitDialog() {
        try {
            if (_waitDialogIsVisible && null != _waitDialog) {
                _waitDialog.dismiss();
                _waitDialog = null;
                _waitDialogIsVisible = false;
            }
        } catch (Exception ex) {
        } finally {
            _waitDialog = null;
            _waitDialogIsVisible = false;
        }
    }

}
