package com.amazon.device.messaging.development;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for Amazon Device Messaging's manifest check (the push service is not rebuilt): ADM
 * runs only on Amazon's devices, and only for an app that declares an ADMMessageReceiver.
 */
public final class ADMManifest {
    private ADMManifest() {
    }

    public static void checkManifestAuthoredProperly(Context context) {
        if (!"Amazon".equalsIgnoreCase(Build.MANUFACTURER)) {
            throw new IllegalStateException("ADM is not available on this device");
        }
        if (com.amazon.device.messaging.ADM.receiver(context) == null) {
            throw new IllegalStateException("The manifest declares no ADMMessageReceiver");
        }
    }
}
