/* Stand-in for firebase-iid's FirebaseInstanceId (its token needs Google Play services and Google's
   servers): the device's push token, made once (a random UUID) and kept in the app's preferences. */
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            // Never null here; Firebase may return null before registration.
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
