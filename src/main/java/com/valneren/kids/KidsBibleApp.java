/*
 * Runs once per process before any activity. It stores the application context, a private
 * preferences file and the package version name in static fields that the static getters expose
 * app-wide. onCreate then initializes a helper with that context and configures Braze push
 * messaging and activity tracking. It registers the Firebase token with Braze on a background
 * thread, sets AppsFlyer privacy options and a deep-link listener before starting AppsFlyer, and
 * finally initializes the RED SDK with the version name read earlier. That version lookup must
 * therefore come before the RED call.
 */
package com.valneren.kids;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.appboy.Appboy;
import com.appboy.AppboyLifecycleCallbackListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.braze.configuration.BrazeConfig;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Locale;

import red.REDInitializer;
import red.platform.http.RequestManager;

public class KidsBibleApp extends Application {

    private static final String TAG = "KidsBible";

    private static Context mContext;
    private static SharedPreferences mPreferences;
    private static String mVersionName;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "KidsBibleApp.onCreate");

        mContext = getApplicationContext();
        mPreferences = getSharedPreferences("com.valneren.kids", MODE_PRIVATE);

        PackageManager packageManager = getPackageManager();
        // Starts empty so that if the package lookup throws, the later RED initialization still
        // receives a string rather than null.
        mVersionName = "";
        try {
            mVersionName = packageManager.getPackageInfo("com.valneren.kids", 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "KidsBibleApp: " + e.getMessage());
        }

        BibleJrHelper.init(mContext);

        Appboy.configure(this, new BrazeConfig.Builder()
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setFirebaseCloudMessagingSenderIdKey("YOUR_FCM_SENDER_ID")
                .setHandlePushDeepLinksAutomatically(true)
                .build());
        // Registered after configure so Braze is notified of each activity lifecycle event from
        // here on.
        registerActivityLifecycleCallbacks(new AppboyLifecycleCallbackListener());
        final KidsBibleApp applicationContext = this;
        // The token request blocks on network I/O, so it runs off the main thread; any failure is
        // only logged, and push registration is skipped for this launch.
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    String fcmToken = FirebaseInstanceId.getInstance().getToken("YOUR_FCM_SENDER_ID", "FCM");
                    Appboy.getInstance(applicationContext).registerAppboyPushMessages(fcmToken);
                } catch (Exception e) {
                    Log.e(TAG, "Exception while registering Firebase token with Braze.", e);
                }
            }
        }).start();

        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().setDisableAdvertisingIdentifiers(true);
        // Deep Link implementation
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener(){
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    Log.d("[AFSDK]", "Deep link found");
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    Log.d("[AFSDK]", "Deep link not found");
                    return;
                } else {
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    Log.d("[AFSDK]", "There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }
                DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                // A null deep link makes toString throw; catching it here returns before
                // isDeferred would dereference null.
                try {
                    Log.d("[AFSDK]", "The DeepLink data is: " + deepLinkObj.toString());
                } catch (Exception e) {
                    Log.d("[AFSDK]", "DeepLink data came back null");
                    return;
                }
                if (deepLinkObj.isDeferred() == true) {
                    Log.d("[AFSDK]", "This is a deferred deep link");
                } else {
                    Log.d("[AFSDK]", "This is a direct deep link");
                }
            }
        });
        AppsFlyerLib.getInstance().start(this, "YOUR_APPSFLYER_DEV_KEY");

        try {
            // Any failure is rethrown unchecked, which crashes the app during startup rather than
            // letting it continue without the SDK.
            REDInitializer.INSTANCE.initialize(mContext, mVersionName, "YOUR_RED_APP_KEY", "YOUR_RED_APP_SECRET", null, getString(R.string.default_web_client_id), null);
            RequestManager.INSTANCE.setStaging(false);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * These static getters return null until onCreate has run.
     */
    public static Context getAppContext() {
        return mContext;
    }

    public static SharedPreferences getPreferences() {
        return mPreferences;
    }

    public static String getAppVersionName() {
        return mVersionName;
    }

    /**
     * Built with Locale.toString, so for example US English yields "en_US".
     */
    public static String getLocaleString() {
        return Locale.getDefault().toString();
    }

}
