/*
 * Page holder for the ConvenientBanner library that shows one image file per page, with a
 * "position/total" counter. createView inflates the page and keeps its PhotoView and TextView, so
 * it must run before UpdateUI. UpdateUI reads the file's dimensions first and decodes a
 * downsampled bitmap when either side is over 1024 pixels.
 */
package com.qualatec.twschool.widget.show_picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.qualatec.twschool.R;
import com.qualatec.twschool.util.ImageUtils;

import uk.co.senab.photoview.PhotoView;

public class ImageHolder implements Holder<String> {
    private PhotoView photoView;
    private TextView textView;
    /**
     * This options object is reused across calls only for the bounds-only decode.
     */
    private BitmapFactory.Options opts = new BitmapFactory.Options();
    private int picNum;

    ImageHolder(int picNum) {
        this.picNum= picNum;

    }
    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.show_picture, null);
        photoView = (PhotoView) view.findViewById(R.id.pv);
        textView = (TextView) view.findViewById(R.id.tv);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        try {
            int mainUserId=picNum;
            // Positions are zero-based, so position 2 of 10 pictures shows "3/10".
            textView.setText((position+1)+"/"+mainUserId);
            //预解析,不占用内存
            opts.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, the decode only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFile(data, opts);

            int srcHeight = opts.outHeight;
            int srcWidth = opts.outWidth;
            // The flag is cleared so the reused options object does not stay in bounds-only mode.
            opts.inJustDecodeBounds = false;
            //图片大于1024,压缩显示
            if (srcWidth > 1024 || srcHeight > 1024) {
                int destWidth = 1024;
                int destHeight = 1024;
                int inSample =ImageUtils.computeSampleSize(srcWidth, srcHeight, destWidth, destHeight);
                BitmapFactory.Options options =ImageUtils.getBitmapOptions(context);
                // Decoding with inSampleSize greater than one reduces each side by that factor.
                options.inSampleSize = inSample;
                Bitmap bitmap = BitmapFactory.decodeFile(data, options);
                photoView.setImageBitmap(bitmap);
            } else {
                //图片小于1024直接显示
                photoView.setImageBitmap(BitmapFactory.decodeFile(data));
            }
        } catch (Exception e) {
            // Any failure is only printed, and the page keeps whatever it showed before.
            e.printStackTrace();
        }
    }
}
