package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is native code that is not here): a
 * plain FragmentActivity, so that the game's activity can host fragments; it draws nothing.
 */
public class Cocos2dxActivity extends FragmentActivity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
