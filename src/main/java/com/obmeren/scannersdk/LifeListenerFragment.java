/*
 * Relays each lifecycle callback of its host activity to every registered listener, calling super
 * first and then the listeners in the order they were added.
 */
package com.obmeren.scannersdk;

import android.app.Fragment;
import android.os.Bundle;

import com.obmeren.scannersdk.callback.LifeListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Headless fragment that forwards its activity's lifecycle to the listeners added to it; a
 * listener added twice is called once.
 */
public class LifeListenerFragment extends Fragment {
    /**
     * A LinkedHashSet keeps insertion order for the loops below.
     */
    private final Set<LifeListener> lifeListeners = new LinkedHashSet<>();

    public void addLifeListener(LifeListener lifeListener) {
        lifeListeners.add(lifeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only listeners added before the fragment is created get onCreate; one added later starts
        // with the next callback that fires.
        for (LifeListener lifeListener : lifeListeners) lifeListener.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        for (LifeListener lifeListener : lifeListeners) lifeListener.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (LifeListener lifeListener : lifeListeners) lifeListener.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        for (LifeListener lifeListener : lifeListeners) lifeListener.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        for (LifeListener lifeListener : lifeListeners) lifeListener.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifeListener lifeListener : lifeListeners) lifeListener.onDestroy();
    }
}
