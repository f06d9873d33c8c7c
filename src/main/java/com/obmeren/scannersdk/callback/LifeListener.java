/*
 * Callbacks named after the lifecycle steps of an Android activity, from onCreate to onDestroy.
 */
package com.obmeren.scannersdk.callback;

import android.os.Bundle;

public interface LifeListener {
    public void onCreate(Bundle savedInstanceState);

    public void onStart();

    public void onResume();

    public void onPause();

    public void onStop();

    public void onDestroy();
}
