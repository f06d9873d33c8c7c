package com.galvolia.api;

import com.galvolia.api.GalvoliaGroupProfile.Member;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns the native group records into GroupListener calls and the group profile's fields. A
 * record goes to the listeners added with Galvolia.addListener and to the one registered under
 * the record's request id (group_set's first argument), which is dropped once the group is
 * created or has failed. The records, read in order (la: longs, ba: byte arrays):
 * member (11): la = request id, group id, event, group flags, admin flags, n, n x (uid, flags);
 * ba = name, admin, n x address. Events: 0 created, 1 joined, 2 left, 3 members (the whole
 * list), 4 members joined, 5 members removed.
 * settings (12): la = request id, group id, flags, call flags (encodeCallFlags), call duration,
 * permission flags, n, n x pinned message id; ba = name.
 * error (13): la = request id, group id, error.
 */
final class GroupManager {
    /**
     * Per-request listeners, keyed by the id from registerListener.
     */
    private static final Map<Long, Galvolia.GroupListener> requests = new ConcurrentHashMap<>();
    private static final AtomicLong ids = new AtomicLong();
    /**
     * Static and set by the constructor, so the static handlers use the latest set given.
     */
    private static Set<Galvolia.GroupListener> listeners = null;

    GroupManager(JNIAPI api, Set<Galvolia.GroupListener> listeners) {
        GroupManager.listeners = listeners;
    }

    long registerListener(Galvolia.GroupListener l) {
        long id = ids.incrementAndGet();
        // A null listener still gets an id; nothing is stored under it.
        if (null != l) requests.put(id, l);
        return id;
    }

    /**
     * Video resolution in bits 32 and up, call flags below.
     */
    static long encodeCallFlags(long callFlags, int videoResolution) {
        // Masking keeps a negative callFlags out of the high half; resolution 2 with flags 5 gives
        // 0x0000000200000005.
        return ((long) videoResolution << 32) | (callFlags & 0xffffffffL);
    }

    private static Set<Galvolia.GroupListener> listeners(long request, boolean last) {
        Set<Galvolia.GroupListener> s = new LinkedHashSet<>();
        // General listeners first, then the request's own; a set, so one listener in both is
        // called once.
        if (null != listeners) s.addAll(listeners);
        // With last the entry is removed, so later records for that request don't reach it.
        Galvolia.GroupListener l = last ? requests.remove(request) : requests.get(request);
        if (null != l) s.add(l);
        return s;
    }

    void onMember(GalvoliaUtils.NativeArgs a) {
        long request = a.nextLong(0);
        GalvoliaProfile p = Galvolia.getProfile(a.nextLong(0));
        // A missing event reads as -1, which matches no branch below.
        int event = (int) a.nextLong(-1);
        long groupFlags = a.nextLong(0), adminFlags = a.nextLong(0);
        String name = GalvoliaUtils.byteToString(a.nextBytes()), admin = GalvoliaUtils.byteToString(a.nextBytes());
        Member[] m = new Member[(int) a.nextLong(0)];
        for (int i = 0; i < m.length; i++) {
            m[i] = new Member();
            m[i].address = GalvoliaUtils.byteToString(a.nextBytes());
            m[i].uid = a.nextLong(0);
            m[i].flags = a.nextLong(0);
        }
        // An unknown group ends here: no field changes and no listener hears the record.
        if (null == p) return;
        synchronized (p) {
            // Only created and joined carry the name, admin and flags; a null name keeps the old
            // one.
            if (event <= 1) {
                if (null != name) p.name = name;
                p.groupAdmin = admin;
                p.groupFlags = groupFlags;
                p.groupAdminFlags = adminFlags;
            }
            // Event 3 is the whole list and replaces it; event 4 appends. membersNew holds only
            // this record's members.
            if (3 == event) p.members.clear();
            if (3 == event || 4 == event) {
                p.members.addAll(Arrays.asList(m));
                p.membersNew = Arrays.asList(m);
            }
            // Event 5 removes every entry with a matching uid, scanning backward so removals don't
            // skip entries.
            for (int i = 0; 5 == event && i < m.length; i++)
                for (int j = p.members.size() - 1; j >= 0; j--)
                    if (p.members.get(j).uid == m[i].uid) p.members.remove(j);
            // Once a members event has set this, later records here leave it set.
            p.groupMembersUpdated = p.groupMembersUpdated || event >= 3;
        }
        // Called outside the lock on p.
        if (2 == event) p.setNotMemberNotDirty();
        // Only created (0) drops the request listener; joined, left and member changes keep it.
        for (Galvolia.GroupListener l : listeners(request, 0 == event)) {
            if (0 == event) l.Galvolia_onGroupCreated(p);
            else if (1 == event) l.Galvolia_onGroupJoined(p);
            else if (2 == event) l.Galvolia_onGroupLeft(p);
            else if (3 == event) l.Galvolia_onGroupMembers(p, m);
            else if (4 == event) l.Galvolia_onGroupMembersJoined(p, m);
            else if (5 == event) l.Galvolia_onGroupMembersRemoved(p, m);
        }
    }

    static void onGroupPermissions(GalvoliaUtils.NativeArgs a) {
        long request = a.nextLong(0);
        GalvoliaProfile p = Galvolia.getProfile(a.nextLong(0));
        GalvoliaGroupProfile.GroupSettings gs = new GalvoliaGroupProfile.GroupSettings();
        gs.name = GalvoliaUtils.byteToString(a.nextBytes());
        gs.flags = a.nextLong(0);
        long callFlags = a.nextLong(0);
        gs.callFlags = callFlags & 0xffffffffL;
        // Unpacks encodeCallFlags: low 32 bits are the flags, the high bits the resolution.
        gs.videoResolution = (int) (callFlags >>> 32);
        gs.callDuration = a.nextLong(0);
        GalvoliaGroupProfile.MemberPermissions mp = new GalvoliaGroupProfile.MemberPermissions();
        mp.flags = a.nextLong(0);
        GalvoliaGroupProfile.GroupPin[] pins = new GalvoliaGroupProfile.GroupPin[(int) a.nextLong(0)];
        for (int i = 0; i < pins.length; i++) {
            pins[i] = new GalvoliaGroupProfile.GroupPin();
            pins[i].mid = a.nextLong(0);
        }
        if (null == p) return;
        // A null name keeps the old one; only name and flags are stored, the rest goes to the
        // listeners.
        if (null != gs.name) p.name = gs.name;
        p.groupFlags = gs.flags;
        // Settings never drop the request listener.
        for (Galvolia.GroupListener l : listeners(request, false))
            l.Galvolia_onGroupSettings(p, gs, mp, pins);
    }

    static void onGroupError(GalvoliaUtils.NativeArgs a) {
        long request = a.nextLong(0);
        GalvoliaProfile p = Galvolia.getProfile(a.nextLong(0));
        long error = a.nextLong(0);
        // p may be null for an unknown group and is passed on as is; the request listener is
        // dropped.
        for (Galvolia.GroupListener l : listeners(request, true))
            l.Galvolia_onGroupError(p, error);
    }
}
