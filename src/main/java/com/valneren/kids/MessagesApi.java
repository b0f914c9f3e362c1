/*
 * Posts a push registration id and its service type to a messaging server as a JSON body, tagged
 * with locale, SDK level and app version. The call does nothing when
 * BibleJunior.shouldRegisterMessagingAPI returns false. An internal callback reads the reply,
 * works out an expiry time, stores it through BibleJunior only on success, and then forwards the
 * same reply to the caller's callback. Both the GCM and ADM paths call it and are told apart by
 * the type constants.
 */
package com.valneren.kids;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.Constants;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesApi {
    @SuppressWarnings("hiding")
    private static final String TAG = "KidsBible";
    
    /**
     * These values are sent as the "type" field of the payload.
     */
    public static final String TYPE_GCM = "android";
    public static final String TYPE_ADM = "android_amazon";
    
	public static void register(Context context, String id, String type, AjaxCallback<JSONObject> cb) {
		Log.d(TAG, "MessagesApi.register - registering the device with Acme servers");
		// Returning here means the caller's cb is never invoked, so no registration state changes.
		if ( ! BibleJunior.shouldRegisterMessagingAPI()) {
			Log.d(TAG, "BibleJunior - shouldRegisterMessagingAPI - NO");
			return;
		}
        try {
            // on success, record how long the registration stays valid,
            // taken from the server's expiry header when present
            AjaxCallback<JSONObject> internalCb = new AjaxCallback<JSONObject>() {
                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    final String HEADER_CACHE = "X-LandaTro-Cache-Expires";
					// 900000 ms is 15 minutes, the expiry used when the reply has no cache header.
					final int DEFAULT_EXPIRES = 900000;
					
                    Log.d(TAG, "BibleJunior.http code: " + status.getCode());
                    Log.d(TAG, "BibleJunior. status: " + status.toString());
                    Log.d(TAG, "BibleJunior. error: " + status.getError());
                    Log.d(TAG, "BibleJunior. message: " + status.getMessage());
                	Log.d(TAG, "BibleJunior.json callback");
                    boolean success = false;

                    // Success needs a JSON body whose response.code is from 200 to 299. A missing
                    // body or field, or a parse error, leaves it false.
                    if (json != null) {
                    	Log.d(TAG, "BibleJunior looking for code");
                        try {
                            JSONObject response = json.getJSONObject("response");
                            int code = response.getInt("code");
                            Log.d(TAG, "BibleJunior.http code: " + code);
                            
                            if (code >= 200 && code < 300) {
                                success = true;
                            } else {
                                success = false;
                            }
                        } catch (JSONException e) {
                        }
                    }
                    
                	Log.d(TAG, "BibleJunior.success: " + success);

                    // The expiry is computed on every reply, but it is stored only on success.
                    long expires = System.currentTimeMillis() + DEFAULT_EXPIRES;
					if (status != null) {
						String header = status.getHeader(HEADER_CACHE);
						
						if (header != null)  {
							// The header holds seconds. For example, "3600" gives now plus
							// 3,600,000 ms.
							int numOfSeconds = Integer.parseInt(header);
							Log.d(TAG, HEADER_CACHE + ": " + numOfSeconds);
							expires = System.currentTimeMillis() + (numOfSeconds * 1000);
						}
					}
                    
                    if (success) {
                        BibleJunior.setMessagingApiRegistrationExpires(expires);
                    }

                    // The caller's callback runs after the expiry has been stored and gets the
                    // unchanged url, json and status.
                    if (cb != null) {
                        cb.callback(url, json, status);
                    }
                }
            };
            
            String url = "https://messaging.api.example/3.1/register.json";
        	Log.d(TAG, "BibleJunior.message URL: " + url);

			// The tags look like "language_tag_" plus the locale string, "os_version_" plus the
			// SDK level, and "app_version_" plus the version name.
			JSONArray tags = new JSONArray();
            tags.put("language_tag_" + KidsBibleApp.getLocaleString());
            tags.put("os_version_" + Constants.SDK_INT);
            tags.put("app_version_" + KidsBibleApp.getAppVersionName());
			JSONObject input = new JSONObject();
            input.put("tags", tags);
            input.put("id", id); // registration id from the push service
            input.put("type", type); // GCM vs ADM
            
        	Log.d(TAG, "payload: " + input.toString());

			// The JSON text becomes the raw request body. This constructor is the source of the
			// UnsupportedEncodingException caught below.
			StringEntity entity = new StringEntity(input.toString());
			
			Map<String, Object> params = new HashMap<String, Object>();
            // AQuery sends a value under "%entity" as the POST body in place of form parameters.
            params.put("%entity", entity);

            AQuery aq = new AQuery(KidsBibleApp.getAppContext());
            internalCb.header("Accept", "*/*");
            internalCb.header("Host", "messaging.api.example");
            internalCb.header("X-LandaTro-Client", "kids");
            internalCb.header("Connection", "keep-alive");
            internalCb.header("Content-Type", "application/json");
            internalCb.header("Referer", "http://kids.api.example");
            internalCb.header("User-Agent", "KidsBible/" + KidsBibleApp.getAppVersionName() + " Android");
            // Passing params makes this an asynchronous POST, and internalCb runs when the reply
            // arrives.
            aq.ajax(url, params, JSONObject.class, internalCb);
        } catch (UnsupportedEncodingException ignored) {
        	Log.e(TAG, "BibleJunior - " + ignored);
        } catch (JSONException ignored) {
        	Log.e(TAG, "BibleJunior - " + ignored);
        }
    }


}
