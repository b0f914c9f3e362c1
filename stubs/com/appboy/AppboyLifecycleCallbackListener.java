package com.appboy;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for Braze's session tracker (the service is not rebuilt): it follows the activities and
 * does nothing with them.
 */
public class AppboyLifecycleCallbackListener implements Application.ActivityLifecycleCallbacks {
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    /**
     * Braze opens sessions here; this stub doesn't.
     */
    @Override public void onActivityStarted(Activity activity) {}
    @Override public void onActivityResumed(Activity activity) {}
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    @Override public void onActivityDestroyed(Activity activity) {}
}
