package com.qualatec.twschool.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualatec.twschool.R;

/**
 * 空页面/加载中/网络错误 覆盖层。
 * <p>
 * States (setErrorType): 1 network error, 2 loading, 3 no data, 4 hidden, 7 load failed (data
 * could not be read). Every state except 4 makes the layout visible. In the error, no-data and
 * load-failed states a tap on the layout calls the listener given to setOnLayoutClickListener;
 * while loading or hidden taps are ignored.
 * <p>
 * The views are built in code. getLayoutId() supplies the container they are put in, so a
 * subclass can give its own (background, size) by returning another view; a ViewGroup it returns
 * gets the image, progress and text views added to it.
 */
public class EmptyLayout extends FrameLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    /**
     * The request came back but its data could not be used (parse failure, course taken down).
     */
    public static final int LOAD_FAILED = 7;

    protected Context context;

    private View mContainer;
    private ImageView mImage;
    private ProgressBar mProgress;
    private TextView mText;

    private int mErrorState = HIDE_LAYOUT;
    private String mNoDataContent = "";
    private int mNoDataImgRes = R.drawable.page_no_data_icon;
    private View.OnClickListener mLayoutClickListener;

    public EmptyLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mContainer = getLayoutId();
        if (mContainer == null) {
            mContainer = buildDefaultContainer();
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        content.addView(mImage, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        int size = dp(36);
        content.addView(mProgress, new LinearLayout.LayoutParams(size, size));

        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        content.addView(mText, textParams);

        if (mContainer instanceof ViewGroup) {
            ((ViewGroup) mContainer).addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // A plain view from a subclass is only used as the background layer.
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The whole layout takes the taps, so nothing under it gets them while it is shown.
        setClickable(true);
        super.setOnClickListener(this);
        changeErrorLayoutState(HIDE_LAYOUT);
    }

    /**
     * Container for the state views. Returns a view, not a layout id; the default is a plain
     * white vertical LinearLayout built in code.
     */
    public View getLayoutId() {
        return buildDefaultContainer();
    }

    private View buildDefaultContainer() {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundColor(Color.WHITE);
        return container;
    }

    @Override
    public void onClick(View v) {
        if (mLayoutClickListener == null) {
            return;
        }
        // Loading has nothing to retry.
        if (mErrorState == NETWORK_ERROR || mErrorState == NODATA || mErrorState == LOAD_FAILED) {
            mLayoutClickListener.onClick(v);
        }
    }

    /**
     * A listener set this way is kept as the retry listener, the same as setOnLayoutClickListener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        setOnLayoutClickListener(l);
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mLayoutClickListener = listener;
    }

    public void setErrorType(int type) {
        changeErrorLayoutState(type);
    }

    public int getErrorState() {
        return mErrorState;
    }

    public void dismiss() {
        changeErrorLayoutState(HIDE_LAYOUT);
    }

    public void showLoading() {
        changeErrorLayoutState(NETWORK_LOADING);
    }

    public void showNetworkError() {
        changeErrorLayoutState(NETWORK_ERROR);
    }

    public void showNoData(String content) {
        setNoDataContent(content);
        changeErrorLayoutState(NODATA);
    }

    /**
     * Text of the no-data state; an empty value falls back to the default no-data text. Applied at
     * once when that state is showing.
     */
    public void setNoDataContent(String content) {
        mNoDataContent = content == null ? "" : content;
        if (mErrorState == NODATA) {
            mText.setText(noDataText());
        }
    }

    public void setNoDataImag(int imgResource) {
        mNoDataImgRes = imgResource;
        if (mErrorState == NODATA) {
            mImage.setImageResource(mNoDataImgRes);
        }
    }

    private String noDataText() {
        return TextUtils.isEmpty(mNoDataContent) ? context.getString(R.string.no_data) : mNoDataContent;
    }

    private void changeErrorLayoutState(int state) {
        mErrorState = state;
        switch (state) {
            case NETWORK_ERROR:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.tip_error_icon);
                mText.setText(R.string.network_error);
                break;
            case NETWORK_LOADING:
                setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText(R.string.loading);
                break;
            case NODATA:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(mNoDataImgRes);
                mText.setText(noDataText());
                break;
            case LOAD_FAILED:
                setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mImage.setVisibility(View.VISIBLE);
                mImage.setImageResource(R.drawable.tip_error_icon);
                mText.setText(R.string.loading_failed);
                break;
            case HIDE_LAYOUT:
            default:
                mErrorState = HIDE_LAYOUT;
                mProgress.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
