package com.valneren.kids;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.amazon.device.messaging.development.ADMManifest;

public class ADMMessageHandler extends ADMMessageHandlerBase {

    private static final String TAG = "KidsBible";

    /**
     * Receives ADM intents and hands them to ADMMessageHandler, whose class is passed to the base
     * receiver.
     */
    public static class MessageAlertReceiver extends ADMMessageReceiver {
        public MessageAlertReceiver() {
            super(ADMMessageHandler.class);
        }
    }

    /**
     * The no-argument constructor uses the class name as the service name.
     */
    public ADMMessageHandler(){super(ADMMessageHandler.class.getName());}
    public ADMMessageHandler(String className){super(className);}

	@Override
	protected void onMessage(Intent intent) {
		Log.i(TAG, "ADMMessageHandler:onMessage");
		// A real application would likely place the processing of message 
		// actions in a background task in order to not occupy the
		// main thread for long running operations.
		final Bundle extras = intent.getExtras();
		
		// Throws if the intent carries no extras, since getExtras() then returns null.
		for ( String key : extras.keySet() ) {
		    Log.i(TAG, "push notification extra: " + key + " = " + extras.get(key));
		} 
		
		// Generate the notification
        GCMIntentService.generateNotification(KidsBibleApp.getAppContext(), extras);
	}

	@Override
	protected void onRegistrationError(String error) {
		Log.e(TAG, "ADMMessageHandler:onRegistrationError " + error);
	}

	@Override
	protected void onRegistered(String newRegistrationId) {
		Log.i(TAG, "SampleADMMessageHandler:onRegistered");
		// A real application would likely place the processing of message 
		// actions in a background task in order to not occupy the
		// main thread for long running operations.
		
		Log.i(TAG, "onRegistered: " + newRegistrationId);
		
		// Make sure the app is registered at your server
		MessagesApi.register(KidsBibleApp.getAppContext(), newRegistrationId, MessagesApi.TYPE_ADM, null);
	}

	@Override
	protected void onUnregistered(String oldRegistrationId) {
		Log.i(TAG, "SampleADMMessageHandler:onUnregistered");
		// A real application would likely place the processing of message 
		// actions in a background task in order to not occupy the
		// main thread for long running operations.

		Log.i(TAG, "onUnregistered: " + oldRegistrationId);
	}
	
	/**
	 * Returns true only when the manifest check passes; callers can use a false result to fall
	 * back to another push service.
	 */
	public static boolean initAdm(Context ctx) {
	    boolean admon = true;

	    try {
            // This lookup clears admon when the ADM class is missing, so the manifest check
            // below only runs when ADM is available.
            Class.forName("com.amazon.device.messaging.ADM");
        } catch (ClassNotFoundException e) {
            Log.i("ADM", "ADM services are not available");
            admon = false;
        }
	    
	    // check that ADM intent filters are properly set
        try {
            if (admon) {
                ADMManifest.checkManifestAuthoredProperly(ctx);
            }
        } catch (IllegalStateException e) {
            Log.d("ADM", "Exception: " + e);
            admon = false;
        }

        // register if not already registered
        if ( ! admon) {
            // NOP
        } else {
            ADM adm = new ADM(ctx);
            
            // A null registration id means this device has not registered yet, so registration is
            // started and the id arrives later in onRegistered; a non-null id is sent straight to
            // the messaging server.
            if ( adm.getRegistrationId() == null ) {
                // Not registered yet
                Log.d("ADM", "no registration");
                
                // Then start the registration process
                adm.startRegister();
            } else {
                // Already registered
                Log.d("ADM", "registration id = " + adm.getRegistrationId());
                MessagesApi.register(KidsBibleApp.getAppContext(), adm.getRegistrationId(), MessagesApi.TYPE_ADM, null);
            }
        }
        return admon;
    }
}
