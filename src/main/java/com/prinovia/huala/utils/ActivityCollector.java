/*
 * Keeps a shared static list of activities that callers register and unregister, so that every
 * listed activity, or every one except chosen classes, can be finished in one call; finishing does
 * not take entries out of the list, only removeActivity and finishActivity do.
 */
package com.prinovia.huala.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity管理集合
 */
public class ActivityCollector {
    /**
     * Public, static and mutable, so any code can change it; it holds strong references until each
     * activity is removed.
     */
    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // remove(Object) drops only the first match, so an activity added twice needs two
        // removals.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除了特定activity外其余的
     */
    public static void finishAllExcept(Class<?>... classes) {
        boolean shouldNotFinish = false;
        for (Activity activity : activities) {
            for (Class cls : classes) {
                // Reads as "the activity's class is the listed class or a superclass of it"; with
                // classes {B} where B extends A, an A activity is kept as well as a B.
                if (activity.getClass().isAssignableFrom(cls)) {
                    shouldNotFinish = true;
                    break;
                }
            }
            if (shouldNotFinish) {
                // The flag is reset here so that the next activity is checked from scratch.
                shouldNotFinish = false;
                continue;
            }
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 从集合中移除指定类的activity（不关闭）
     */
    public static void finishActivity(Class<?> clz) {
        // 遍历副本，避免移除时修改正在遍历的集合
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(clz)) {
                removeActivity(activity);
            }
        }
    }
}
