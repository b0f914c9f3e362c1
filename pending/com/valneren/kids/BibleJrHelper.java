// Stand-in for BibleJrHelper (src/main/java/com/valneren/kids/BibleJrHelper.java) until landatro.red.analytics is in the build: it keeps the context only.
package com.valneren.kids;

import android.content.Context;

public class BibleJrHelper {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
