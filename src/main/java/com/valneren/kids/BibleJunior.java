package com.valneren.kids;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: the game's activity, which hosts EmptyFragment for the calls that the game
 * makes through BafkAPI, and starts push registration.
 */
public class BibleJunior extends Cocos2dxActivity {
    private static final String PREF_MESSAGING_API_EXPIRES = "messaging_api_registration_expires";

    public static BibleJunior gActivity;
    public EmptyFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces gActivity. When the activity is recreated, this points to the
        // latest one.
        gActivity = this;
        mFragment = new EmptyFragment();
        // commitNow attaches the fragment synchronously, so mFragment is already added when
        // onCreate returns.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commitNow();

        // ADM where the device has it, else GCM.
        if (!ADMMessageHandler.initAdm(this)) {
            GCMIntentService.initGcm(this);
        }
    }

    /**
     * True once the last messaging registration has expired, or when there was none.
     */
    public static boolean shouldRegisterMessagingAPI() {
        return System.currentTimeMillis() >= KidsBibleApp.getPreferences().getLong(PREF_MESSAGING_API_EXPIRES, 0);
    }

    public static void setMessagingApiRegistrationExpires(long expires) {
        // Expects an epoch time in milliseconds, the same scale as currentTimeMillis. commit()
        // writes synchronously before returning.
        KidsBibleApp.getPreferences().edit().putLong(PREF_MESSAGING_API_EXPIRES, expires).commit();
    }
}
