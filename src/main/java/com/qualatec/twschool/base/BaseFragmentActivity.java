/*
 * Turns each activity screen into a vertical stack of a code-built TitleBar over the subclass
 * layout, and gives subclasses overridable hooks for the bar's two buttons. TitleBar starts
 * hidden; wrap places it above the inflated content, which fills the remaining height, and
 * setTitleText reveals it. mTitleBar is created before the content view so the click forwarding
 * and the optional title can reach it, and the activity stays in the AppManager stack from
 * onCreate to onDestroy.
 */
package com.qualatec.twschool.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatec.twschool.AppManager;

import butterknife.ButterKnife;

/**
 * Activity 基类。
 * <p>
 * onCreate 中：加入 AppManager 的栈，设置内容为 getLayoutId() 的布局（上方带一个标题栏，getTitleId() 不为 0
 * 或调用 setTitleText 后显示），ButterKnife 绑定，然后依次调用 initView()、initData()。
 * 子类实现 getLayoutId 和 onClick，按需覆盖 initView / initData / getTitleId / setRightClick。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate, so it is null before then.
     */
    protected Context mContext;

    /** 标题栏：左边返回，中间标题，右边可放一个图标 */
    protected TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Paired with removeActivity in onDestroy; a subclass overriding either method must call
        // super to keep the stack in step.
        AppManager.getAppManager().addActivity(this);

        mTitleBar = new TitleBar(this);
        // Clicks forward to overridable methods, so subclasses change behaviour by overriding
        // onTitleLeftClick or setRightClick rather than replacing the bar's listeners.
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleLeftClick(v);
            }
        });
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRightClick(v);
            }
        });
        // Must precede ButterKnife.bind, which looks up views in this content; a getLayoutId of 0
        // gives a screen holding only the bar.
        setContentView(TitleBar.wrap(this, mTitleBar, getLayoutId()));
        if (getTitleId() != 0) {
            setTitleText(getString(getTitleId()));
        }

        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 内容布局的资源 id
     */
    protected abstract int getLayoutId();

    /**
     * 标题的字符串资源 id，0 表示不显示标题栏
     */
    protected int getTitleId() {
        return 0;
    }

    /**
     * 设置标题（并显示标题栏）
     */
    protected void setTitleText(String title) {
        // Null only before onCreate builds the bar, so an early call does nothing; any later call,
        // even with an empty title, makes the bar visible.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 标题栏右侧图标的点击
     */
    protected void setRightClick(View view) {
    }

    /**
     * 标题栏左侧返回：默认结束当前页
     */
    protected void onTitleLeftClick(View view) {
        finish();
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 页面顶部的标题栏
     */
    public static class TitleBar extends RelativeLayout {

        private final TextView mTvLeft;
        private final TextView mTvTitle;
        private final ImageView mIvRight;

        public TitleBar(Context context) {
            super(context);
            // Sizes are dp scaled by density: at density 3 the 48 dp bar is 144 px and the 12 dp
            // padding is 36 px.
            float density = context.getResources().getDisplayMetrics().density;
            setBackgroundColor(Color.WHITE);
            setMinimumHeight((int) (48 * density));
            int padding = (int) (12 * density);

            mTvLeft = new TextView(context);
            // A text glyph serves as the back arrow, so no drawable resource is needed.
            mTvLeft.setText("\u2039");
            mTvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
            mTvLeft.setTextColor(Color.parseColor("#333333"));
            mTvLeft.setGravity(Gravity.CENTER);
            mTvLeft.setPadding(padding, 0, padding, 0);
            RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, (int) (48 * density));
            leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(mTvLeft, leftParams);

            mTvTitle = new TextView(context);
            mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            mTvTitle.setTextColor(Color.parseColor("#333333"));
            mTvTitle.setSingleLine(true);
            mTvTitle.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Centred on the whole bar width, not between the two buttons.
            titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mTvTitle, titleParams);

            mIvRight = new ImageView(context);
            mIvRight.setPadding(padding, padding, padding, padding);
            // Gone until setRightImage gives it an icon, so an empty right side takes no clicks.
            mIvRight.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                    (int) (48 * density), (int) (48 * density));
            rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(mIvRight, rightParams);

            // The whole bar starts gone; setTitleText makes it visible.
            setVisibility(View.GONE);
        }

        public void setTitle(String title) {
            mTvTitle.setText(title);
        }

        /**
         * 右侧显示一个图标
         */
        public void setRightImage(int resId) {
            mIvRight.setImageResource(resId);
            mIvRight.setVisibility(View.VISIBLE);
        }

        public void setOnLeftClickListener(View.OnClickListener listener) {
            mTvLeft.setOnClickListener(listener);
        }

        public void setOnRightClickListener(View.OnClickListener listener) {
            mIvRight.setOnClickListener(listener);
        }

        /**
         * 把标题栏和 layoutId 的布局竖排在一起，作为页面的内容
         */
        static View wrap(Context context, TitleBar titleBar, int layoutId) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(titleBar, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (layoutId != 0) {
                // Inflated with root as parent but not attached, so the XML layout attributes
                // resolve against a LinearLayout before the weighted params below replace them.
                View content = LayoutInflater.from(context).inflate(layoutId, root, false);
                // Height 0 with weight 1 gives the content all the height left below the bar.
                root.addView(content, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            }
            return root;
        }
    }
}
