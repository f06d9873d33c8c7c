/*
 * Keeps the in-memory profile directory. It holds a map keyed "g-<groupId>" for groups or
 * "u-<address>" for users, a separate self profile, a most-recent-first list and a lazily rebuilt,
 * filtered and sorted list. A missing profile is created, registered and then looked up by asking
 * each profile listener to fill it in; a failed lookup sets lookupPending so that retryLookups
 * tries again. The listener sets live in static fields for the static notify methods, so a
 * registry must be constructed before those methods run. Changes stamp lastUpdateTime, and the
 * sorted list is reused only while cacheTime is newer.
 */
package com.galvolia.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry {
    public static final String TAG = "ProfilesManager";
    /**
     * Shared by every instance; each constructor replaces them with the sets it is given.
     */
    static Set<Galvolia.ProfileListener> profileListeners;
    static Set<Galvolia.EndToEndEncryptionListener> encryptionListeners;

    ConcurrentHashMap<String, GalvoliaProfile> profilesByKey = new ConcurrentHashMap<>();
    private ArrayList<GalvoliaProfile> sortedCache = null;
    ArrayList<GalvoliaProfile> recentProfiles = new ArrayList<>();

    GalvoliaSelfProfile selfProfile = null;

    /**
     * Set when any listener lookup fails; retryLookups does nothing until it is set.
     */
    private boolean lookupPending = false;
    private long lastUpdateTime = 0;
    private long cacheTime = 0;
    private boolean filterHidden = false;

    private JNIAPI jniApi;

    public ListenerRegistry(JNIAPI api, Set<Galvolia.ProfileListener> profileListeners, Set<Galvolia.EndToEndEncryptionListener> encryptionListeners) {
        this.jniApi = api;
        ListenerRegistry.profileListeners = profileListeners;
        ListenerRegistry.encryptionListeners = encryptionListeners;

        selfProfile = new GalvoliaSelfProfile();
        selfProfile.selfProfile = true;
        selfProfile.address = Galvolia.getAddress();
        selfProfile.uid = Galvolia.getUid();
        selfProfile.flag |= Profile.FLAG_SELFPROFILE;
    }

    /**
     * The address is filled only while it is empty, but the uid is read again on every call.
     */
    public final void refreshSelf() {
        if (TextUtils.isEmpty(selfProfile.address))
            selfProfile.address = Galvolia.getAddress();
        selfProfile.uid = Galvolia.getUid();
    }

    /**
     * The self profile and the listener sets survive; cacheTime 0 forces the next sorted read to
     * rebuild.
     */
    public final synchronized void clear() {
        profilesByKey.clear();
        sortedCache = null;
        recentProfiles.clear();
        cacheTime = 0;
    }

    /**
     * A positive group id wins over the address: group 7 gives "g-7", and address "bob" with group
     * 0 gives "u-bob"; a null address becomes "u-null" through string concatenation.
     */
    private static String profileKey(String address, long groupId) {
        String key = (groupId > 0) ? "g-" + groupId : "u-" + address;
        return key.trim();
    }

    private String profileKey(GalvoliaProfile profile) {
        return profileKey(profile.address, profile.groupid);
    }

    private synchronized GalvoliaProfile findByKey(String key) {
        return profilesByKey.get(key);
    }

    /**
     * FLAG_DONTNOTIFY is read and then cleared, so it silences a single call. isNew skips finding
     * an existing entry, which makes the new object replace any stored one, and it also suppresses
     * notification.
     */
    protected final synchronized boolean setUserProfile(GalvoliaProfile profile, boolean isNew) {
        boolean notifyListeners = ((profile.flag & Profile.FLAG_DONTNOTIFY) == 0);
        profile.flag &= ~Profile.FLAG_DONTNOTIFY;

        if (profile.groupid == 0 && isSelfAddress(profile.address)) {
            setSelfProfile(profile);
            return true;
        }

        // Rejects an empty address with group id 0 and a non-empty address with a positive group
        // id.
        if (TextUtils.isEmpty(profile.address)) {
            if (profile.groupid == 0) {
                return false;
            }
        } else if (profile.groupid > 0) {
            return false;
        }

        profile.flag &= ~Profile.FLAG_SELFPROFILE;

        String key = profileKey(profile);
        GalvoliaProfile existing = !isNew ? findByKey(key) : null;

        // Copies into the stored instance so references already handed out see the new values. An
        // already looked-up profile is looked up again so listener data is reapplied over the
        // copy.
        if (existing != null) {
            if (!existing.canUpdate()) {
                return false;
            }
            existing.copyFrom(profile);
            if (existing.lookedup) {
                existing.lookedup = false;
                lookupProfile(existing);
            }
            profile = existing;
        } else {
            for (final String k : profilesByKey.keySet()) {
            }
            profilesByKey.put(key, profile);
            profile.onUpdate();
        }

        // A newer lastUpdateTime makes getSortedProfiles rebuild on its next call.
        lastUpdateTime = System.currentTimeMillis();

        if (!isNew && notifyListeners) {
            profile.informListeners();
        }

        return true;
    }

    /**
     * A listener that throws ends the loop silently, so later listeners miss the update; null
     * entries are skipped.
     */
    protected static void notifyProfileListeners(GalvoliaProfile profile) {
        Iterator<Galvolia.ProfileListener> it = profileListeners.iterator();
        try {
            while (it.hasNext()) {
                Galvolia.ProfileListener l = it.next();
                if (l != null)
                    l.Galvolia_onProfileUpdated(profile);
            }
        } catch (Exception e) {
        }
    }

    protected static void notifyEncryptionListeners(GalvoliaProfile profile, int status) {
        Iterator<Galvolia.EndToEndEncryptionListener> it = encryptionListeners.iterator();
        try {
            while (it.hasNext()) {
                Galvolia.EndToEndEncryptionListener l = it.next();
                if (l != null)
                    l.Galvolia_onEndToEndEncryption(profile, status);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The entry found by the key is marked deleted, which need not be the instance passed in.
     */
    protected final synchronized void removeProfile(GalvoliaProfile profile) {
        String key = profileKey(profile);
        GalvoliaProfile existing = findByKey(key);
        if (existing == null)
            return;

        profilesByKey.remove(key);
        lastUpdateTime = System.currentTimeMillis();
        existing.setDeletedNotDirty();
        // This resets the cache on the instance returned by Galvolia.getProfileManager().
        Galvolia.getProfileManager().invalidateCache();
    }

    protected final synchronized void invalidateCache() {
        cacheTime = 0;
    }

    protected final synchronized void setFilterHidden(boolean filter) {
        filterHidden = filter;
    }

    /**
     * A profile's flags changed: the sorted list is built again on its next read.
     */
    protected final synchronized void refresh() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Takes the uid from the native layer only for user profiles, and registers with isNew true so
     * no listener hears of it. A negative syncFlags keeps the default. Returns what the map holds
     * afterwards, which is null when setUserProfile rejected the profile or routed it to the self
     * profile.
     */
    private GalvoliaProfile createUserProfile(String address, long groupId, String name, int syncFlags) {
        GalvoliaProfile profile = (groupId > 0) ? new GalvoliaGroupProfile() : new GalvoliaProfile();
        profile.name = null;
        profile.address = address;
        profile.groupid = groupId;
        if (0 == profile.groupid)
            profile.uid = jniApi.get_uid(profile.address);
        profile.newProfile = true;
        if (syncFlags >= 0) {
            profile.syncFlags = syncFlags;
        }
        setUserProfile(profile, true);
        return findByKey(profileKey(address, groupId));
    }

    /**
     * Iterates a snapshot because lookups call out to listeners. The flag is cleared first, so it
     * ends up set only when some lookup still fails; profiles never attempted are skipped.
     */
    protected final void retryLookups() {
        if (!lookupPending)
            return;

        lookupPending = false;
        ArrayList<GalvoliaProfile> snapshot = new ArrayList<>(profilesByKey.values());
        for (GalvoliaProfile profile : snapshot) {
            if (profile.lookedAttempted && !profile.lookedup) {
                lookupProfile(profile);
                if (profile.lookedup) {
                    profile.informListeners();
                } else {
                    lookupPending = true;
                }
            }
        }
    }

    /**
     * Every non-null listener is asked in turn: lookedup keeps the last answer, while any failure
     * sets lookupPending. localProfileFields is restored afterwards, so listener changes to it do
     * not last.
     */
    private void lookupProfile(GalvoliaProfile profile) {
        if (!Galvolia.isProfileLookupEnabled())
            return;

        long lookupFlags = profile.localProfileFields;
        Iterator<Galvolia.ProfileListener> it = profileListeners.iterator();

        try {
            while (it.hasNext()) {
                Galvolia.ProfileListener l = it.next();
                if (l != null) {
                    profile.lookedAttempted = true;
                    profile.lookedup = l.Galvolia_onGetProfile(profile);
                    if (!profile.lookedup) {
                        lookupPending = true;
                    }
                    TextUtils.isEmpty(profile.alternateName);
                }
            }
        } catch (Exception e) {
        }

        profile.localProfileFields = lookupFlags;
    }

    /**
     * The first read takes no lock; the key is read again under the lock so that two threads
     * cannot both create the same profile. isSync callers get null for an unknown key.
     */
    private GalvoliaProfile findProfile(String address, long groupId, boolean forcedLookup, boolean isSync) {
        GalvoliaProfile profile = findByKey(profileKey(address, groupId));

        if (profile == null) {
            if (isSync)
                return null;

            if (!TextUtils.isEmpty(address) && !GalvoliaUtils.stringChanged(address, selfProfile.address, true)) {
                return selfProfile;
            } else {
                synchronized (this) {
                    profile = findByKey(profileKey(address, groupId));
                    if (profile == null) {
                        int syncFlags = 0;

                        if (!TextUtils.isEmpty(address)) {
                            int profileSyncFlags = Galvolia.getJniApi().get_sync_flags(address);
                            boolean autoSyncContacts = Galvolia.isAutoSyncContactsEnabled();
                            int syncGroupId = 0;
                            boolean syncContacts = false;

                            // A non-negative stored value, with the deleted bit cleared, gives the
                            // group id from bits 16 and up, sync-contacts from bit 0 and auto sync
                            // from bit 1; e.g. 0x30003 gives group 3 with both set. Without a
                            // stored value, only the global auto-sync setting adds bit 1.
                            if (profileSyncFlags >= 0) {
                                profileSyncFlags &= ~Profile.SYNCFLAG_DELETED;
                                syncGroupId = profileSyncFlags >> 16;
                                syncContacts = (profileSyncFlags & 1) > 0;
                                if (!autoSyncContacts) {
                                    autoSyncContacts = (profileSyncFlags & 2) > 0;
                                }
                                syncFlags = profileSyncFlags;
                            } else {
                                if (autoSyncContacts) {
                                    syncFlags = 2;
                                }
                            }

                            Galvolia.syncContact(address, syncContacts, autoSyncContacts, syncGroupId, true);
                        }

                        if (isSync)
                            return null;

                        profile = createUserProfile(address, groupId, forcedLookup ? null : address, syncFlags);
                    }
                }
            }
        }

        // Every profile returned here, the self profile included, gets a lookup attempt until it
        // has been looked up.
        if (!profile.lookedup) {
            lookupProfile(profile);
        }

        return profile;
    }

    /**
     * Returns null for an unknown key instead of creating a profile.
     */
    public final GalvoliaProfile getProfile(String address, long groupId) {
        return findProfile(address, groupId, true, true);
    }

    public final GalvoliaProfile getOrCreateProfile(String address, long groupId) {
        return findProfile(address, groupId, true, false);
    }

    private GalvoliaProfile getProfileByAddress(String address) {
        if (TextUtils.isEmpty(address))
            return null;
        return getOrCreateProfile(address, 0);
    }

    private GalvoliaProfile getGroupProfile(long groupId) {
        if (0 == groupId)
            return null;
        return getOrCreateProfile(null, groupId);
    }

    public final GalvoliaSelfProfile getSelfProfile() {
        return selfProfile;
    }

    /**
     * Compares case-insensitively; a null address or no self profile never matches.
     */
    private boolean isSelfAddress(String address) {
        if (selfProfile == null || address == null)
            return false;
        return address.equalsIgnoreCase(selfProfile.address);
    }

    private boolean isSelfProfile(Profile profile) {
        if (profile.groupid > 0)
            return false;
        if (profile != null)
            return isSelfAddress(profile.address);
        return false;
    }

    /**
     * Copies the fields into the single self instance, then forces its address, uid and self flag,
     * and notifies its listeners.
     */
    protected final boolean setSelfProfile(Profile profile) {
        if (profile == null || profile.groupid > 0)
            return false;

        if (selfProfile == null) {
            selfProfile = new GalvoliaSelfProfile();
            selfProfile.selfProfile = true;
        }

        selfProfile.copyFrom(profile);
        selfProfile.address = profile.address;
        selfProfile.uid = Galvolia.getUid();
        selfProfile.flag |= Profile.FLAG_SELFPROFILE;
        selfProfile.informListeners();

        return true;
    }

    /**
     * Returns the live map, not a copy.
     */
    public final ConcurrentHashMap<String, GalvoliaProfile> getProfilesMap() {
        return profilesByKey;
    }

    /**
     * A rebuild copies the map values and looks up any profile not yet looked up; a failed lookup
     * zeroes cacheTime, so the next call rebuilds again. It then drops nameless or FLAG_HIDDEN
     * profiles and, with filterHidden set, any profile carrying a bit of 0x2080, and sorts by name
     * ignoring case. The same list instance is returned until the next rebuild.
     */
    public final synchronized ArrayList<GalvoliaProfile> getSortedProfiles() {
        if ((cacheTime > lastUpdateTime) && sortedCache != null)
            return sortedCache;

        cacheTime = System.currentTimeMillis();
        sortedCache = new ArrayList<>(profilesByKey.values());

        try {
            Iterator<GalvoliaProfile> it = sortedCache.iterator();
            while (it.hasNext()) {
                GalvoliaProfile profile = it.next();
                if (!profile.lookedup) {
                    lookupProfile(profile);
                    if (!profile.lookedup)
                        cacheTime = 0;
                }

                if (TextUtils.isEmpty(profile.getName()) || (profile.flag & Profile.FLAG_HIDDEN) > 0) {
                    it.remove();
                } else if (filterHidden && (profile.flag & 0x2080) > 0) {
                    it.remove();
                }
            }
        } catch (Exception e) {
        }

        Collections.sort(sortedCache, new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                Profile lhs = (Profile) left;
                Profile rhs = (Profile) right;
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

        return sortedCache;
    }

    public final ArrayList<GalvoliaProfile> getRecentProfiles() {
        return recentProfiles;
    }

    /**
     * Moves the profile to the front, so [A, B, C] with C gives [C, A, B]. When that object is not
     * in the list, the first entry with the same address (ignoring case) or the same positive
     * group id is replaced, and nothing changes if that entry is already first. The list has no
     * size limit.
     */
    public final void addRecentProfile(GalvoliaProfile profile, boolean add) {
        if (profile == null)
            return;

        if (recentProfiles.indexOf(profile) == 0)
            return;

        if (!recentProfiles.remove(profile)) {
            for (int i = 0; i < recentProfiles.size(); i++) {
                Profile p = recentProfiles.get(i);
                if ((!TextUtils.isEmpty(profile.address) && !TextUtils.isEmpty(p.address)
                        && profile.address.equalsIgnoreCase(p.address))
                        || (profile.groupid > 0 && profile.groupid == p.groupid)) {
                    if (i == 0) return;
                    recentProfiles.remove(i);
                    break;
                }
            }
        }

        recentProfiles.add(0, profile);
    }
}
