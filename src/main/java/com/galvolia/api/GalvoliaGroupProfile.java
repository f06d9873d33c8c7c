package com.galvolia.api;

/**
 * A group profile; GroupManager fills its members and settings from the native group records.
 */
public class GalvoliaGroupProfile extends GalvoliaProfile {

    /**
     * Filled by GroupManager.onMember: address from the byte arrays, uid and flags from the longs.
     */
    public static class Member {
        public String address;
        public long uid;
        public long flags;
    }

    public static class MemberPermissions {
        public long flags;
    }

    public static class GroupPin {
        public long mid;
    }

    /**
     * callFlags and videoResolution are the low and high halves of the native call flags value.
     */
    public static class GroupSettings {
        public String name;
        public long flags;
        public long callFlags;
        public int videoResolution;
        public long callDuration;
    }
}
