/*
 * When the Firebase token is refreshed, fetches the current token and saves it under the key
 * firebaseToken. It goes in the private preferences file named by the SPREF string resource.
 */
package com.tallatro.estusolucionEspecialesJS.servicios;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallatro.estusolucionEspecialesJS.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    static String TAG = FirebaseInstanceIDService.class.getSimpleName();


    String PREFS_NAME;
    SharedPreferences sharedPreferences;

    @Override
    public void onTokenRefresh() {
        PREFS_NAME=getString(R.string.SPREF);
        sharedPreferences=getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String refrescaToken= FirebaseInstanceId.getInstance().getToken();
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("firebaseToken",refrescaToken);
        // commit writes synchronously, so the token is stored before the method returns.
        editor.commit();

    }
}
