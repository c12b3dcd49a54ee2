/*
 * Thin singleton wrapper over Universal Image Loader: getInstance lazily creates one shared
 * instance, displayImage loads a URI into an ImageView with the default avatar as placeholder and
 * with memory and disk caching, and noLoadImage hooks a ListView so loading pauses while it moves.
 */
package com.qualatec.twschool.util;

import android.widget.ImageView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.qualatec.twschool.R;

public class MyImageLoader {
    private static MyImageLoader myImageLoader;
    private DisplayImageOptions options;

    private MyImageLoader() {

    }

    public static synchronized MyImageLoader getInstance() {
        if (myImageLoader == null) {
            myImageLoader = new MyImageLoader();
        }
        return myImageLoader;
    }

    public void displayImage(String uri, ImageView imageVie) {
        // Options are rebuilt and stored on every call, so the field only holds the latest set;
        // the ImageLoader singleton must already be initialized before this runs.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_cycle_avatar_icon)
                 .cacheInMemory(true)  //此项若为true,注意内存不够的情况下产生oom
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageVie, options);
    }

    // pauses image loading while the list is scrolling or flinging
    public void noLoadImage(ListView listView) {
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }
}
