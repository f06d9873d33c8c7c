package com.galvolia.api;

/**
 * A user profile. Profile holds the fields; this adds the per-profile listener.
 */
public class GalvoliaProfile extends Profile {

    /**
     * Called for this profile's updates and its end-to-end encryption status.
     */
    public interface Listener {
        void GalvoliaProfile_onUpdate(GalvoliaProfile profile);

        void GalvoliaProfile_onEndToEndEncryption(GalvoliaProfile profile, int status);
    }

    void on_e2e_status(int status) {
        informListeners(true, status);
    }
}
