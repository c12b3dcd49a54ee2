package com.qualatec.twschool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 应用程序 Activity 管理类：用于 Activity 管理和应用程序退出。
 * 基类 BaseActivity / BaseFragmentActivity 在 onCreate 时加入、onDestroy 时移出；其它 Activity 可自行 addActivity。
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    /**
     * 单一实例
     */
    public static AppManager getAppManager() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加 Activity 到堆栈（已在栈中的不重复添加）
     */
    public void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            if (!activityStack.contains(activity)) {
                activityStack.add(activity);
            }
        }
    }

    /**
     * 从堆栈移除 Activity（不结束它），Activity 销毁时调用
     */
    public void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (activityStack) {
            activityStack.remove(activity);
        }
    }

    /**
     * 结束指定的 Activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        removeActivity(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束所有 Activity
     */
    public void finishAllActivity() {
        for (Activity activity : snapshot()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        synchronized (activityStack) {
            activityStack.clear();
        }
    }

    /**
     * 获取栈中最后压入的指定类的 Activity，没有时返回 null
     */
    public static Activity getActivity(Class<?> cls) {
        List<Activity> list = snapshot();
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity activity = list.get(i);
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 退出应用程序：结束所有 Activity
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static List<Activity> snapshot() {
        synchronized (activityStack) {
            return new ArrayList<Activity>(activityStack);
        }
    }
}
