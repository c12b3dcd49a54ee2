// Stand-in for the Baidu location SDK (not served): a location device whose fix is the position set in the system
// property "twschool.location" ("longitude,latitude"); with none set, each request reports TypeServerError.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() answers after REQUEST_DELAY_MS on the main thread with a BDLocation: the configured
 * position as a GPS fix, or, with none, TypeServerError and no coordinates, so callers take their
 * failure path. stop() drops a pending
 * answer. With a scan span of 1000 ms or more the request repeats while the client is started.
 */
public class LocationClient {

    /**
     * Time a request takes to come back, as a real network request would.
     */
    private static final long REQUEST_DELAY_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            BDLocation location = new BDLocation();
            String position = System.getProperty("twschool.location", "");
            String[] lngLat = position.split(",");
            if (lngLat.length == 2) {
                location.setLocType(BDLocation.TypeGpsLocation);
                location.setLongitude(Double.parseDouble(lngLat[0].trim()));
                location.setLatitude(Double.parseDouble(lngLat[1].trim()));
            } else {
                location.setLocType(BDLocation.TypeServerError);
            }
            // A listener may stop, restart or register while being told, so a copy is walked.
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mStarted && mOption.getScanSpan() >= 1000) {
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    /**
     * The context is not needed: no device is asked.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option != null ? option : new LocationClientOption();
    }

    public LocationClientOption getLocOption() {
        return mOption;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) return;
        mStarted = true;
        mHandler.postDelayed(mReport, REQUEST_DELAY_MS);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }
}
