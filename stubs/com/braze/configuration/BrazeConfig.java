package com.braze.configuration;

/**
 * Stand-in for Braze's configuration (the Braze SDK that has com.appboy is not served): it keeps
 * the settings that the app gives.
 */
public class BrazeConfig {
    public final boolean firebaseCloudMessagingRegistrationEnabled;
    public final String firebaseCloudMessagingSenderIdKey;
    public final boolean handlePushDeepLinksAutomatically;

    private BrazeConfig(Builder builder) {
        firebaseCloudMessagingRegistrationEnabled = builder.fcmEnabled;
        firebaseCloudMessagingSenderIdKey = builder.fcmSenderId;
        handlePushDeepLinksAutomatically = builder.handleDeepLinks;
    }

    public static class Builder {
        private boolean fcmEnabled;
        private String fcmSenderId;
        private boolean handleDeepLinks;

        public Builder setIsFirebaseCloudMessagingRegistrationEnabled(boolean enabled) {
            fcmEnabled = enabled;
            return this;
        }

        public Builder setFirebaseCloudMessagingSenderIdKey(String senderId) {
            fcmSenderId = senderId;
            return this;
        }

        public Builder setHandlePushDeepLinksAutomatically(boolean handle) {
            handleDeepLinks = handle;
            return this;
        }

        public BrazeConfig build() {
            return new BrazeConfig(this);
        }
    }
}
