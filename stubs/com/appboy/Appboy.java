package com.appboy;

import android.content.Context;

import com.braze.configuration.BrazeConfig;

/**
 * Stand-in for Braze's engagement service (not rebuilt, and its com.appboy SDK is not served): it
 * keeps the configuration, the push token and the current user, and sends nothing.
 */
public class Appboy {
    private static Appboy sInstance;
    private static BrazeConfig sConfig;

    private final AppboyUser mCurrentUser = new AppboyUser();
    private String mPushToken;

    public static synchronized void configure(Context context, BrazeConfig config) {
        sConfig = config;
    }

    public static synchronized Appboy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Appboy();
        }
        return sInstance;
    }

    /**
     * Braze reports the token to its servers; here it's only kept.
     */
    public void registerAppboyPushMessages(String token) {
        mPushToken = token;
    }

    public AppboyUser getCurrentUser() {
        return mCurrentUser;
    }

    public void changeUser(String userId) {
        mCurrentUser.mUserId = userId;
    }

    /**
     * A Braze user: anonymous (a null id) until changeUser names one.
     */
    public static class AppboyUser {
        private String mUserId;

        public String getUserId() {
            return mUserId;
        }
    }
}
