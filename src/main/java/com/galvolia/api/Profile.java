/*
 * Holds one peer, group or self profile: its text fields, flag words, sync flags and picture, plus
 * messaging calls that go through lazily built MessageParams. Setters record which fields changed
 * in localProfileFields and set dirty; save() then passes everything to the native layer through
 * native_function(10, ...), uploading a new picture first when one is pending. Pictures move
 * through Galvolia file transfers: startImageTransfer begins one and
 * Galvolia_onFileTransferProgress finishes it, sharing transferInProgress, saveInProgress and
 * imageRetries. Listener callbacks are always posted to the UI handler, so they run after the
 * change that caused them.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;
import java.util.WeakHashMap;

public class Profile implements Galvolia.FileTransferListener {

    /**
     * address and groupid together name this profile in every JNI path, presence and message call;
     * transient fields are left out of Java serialization.
     */
    public transient String address = null;
    protected String name = "";
    /**
     * Shown by getName ahead of name, but save() never sends it, so an override stays local to
     * this object.
     */
    protected String alternateName = null;
    protected String status = "";
    protected String info = "";
    protected String imageUrl = "";

    protected String custom = "";
    public String draft = null;

    public int unread = 0;

    public long groupid = 0;
    protected long syncFlags = 3; // contact and subscribed by default

    protected long uid = 0;
    protected long flag = 0;

    public long uiFlags = 0;
    public long customFlags = 0;

    public transient boolean lookedup = false;
    public transient boolean lookedAttempted = false;
    public transient Object other = null;

    /**
     * Counts failed picture transfers; at maxImageRetries (3) getImage, getThumbnail and
     * startImageTransfer stop trying until setImageUrl or onUpdate resets it.
     */
    private int imageRetries = 0;
    private final int maxImageRetries = 3;

    public boolean newProfile = false;

    protected Bitmap image = null;

    protected Bitmap thumbnail = null;

    protected String groupAdmin = null;
    protected long groupAdminFlags = 0;
    protected long groupFlags = 0;
    protected boolean groupMembersUpdated = false;
    protected List<GalvoliaGroupProfile.Member> members = new ArrayList<GalvoliaGroupProfile.Member>();

    protected List<GalvoliaGroupProfile.Member> membersNew = new ArrayList<GalvoliaGroupProfile.Member>();
    private WeakReference<Bitmap> weakImage = null;

    /**
     * Bitmask of GALVOLIA_USERSAVE_* bits for the fields changed since load, built by
     * setProfileField and sent as longParams[1] in save().
     */
    protected long localProfileFields = 0;
    protected boolean selfProfile = false;

    protected long mRequestId = 0;
    protected long mDbId = 0;
    /**
     * Picture sizes: the send thumbnail is 128x128 at quality 50, the local thumbnail 128x128 at
     * 70, and the full image is bounded at 800 wide at quality 60; setThumbnailProperties and
     * setImageProperties change them within fixed ranges.
     */
    private Profile.ImageProperties tnSendProp = new Profile.ImageProperties(128,128,50, 2);
    private Profile.ImageProperties tnSaveProp = new Profile.ImageProperties(128,128,70, 0);
    private Profile.ImageProperties imageProp = new Profile.ImageProperties(800,800,60, 0);
    private Profile.ImageProperties imageMedProp = new Profile.ImageProperties(400,400,50, 0);

    protected Set<GalvoliaProfile.Listener> mListeners = null;

    private boolean dirty = false;
    /**
     * transferInProgress allows one picture transfer at a time; needUpload marks a picture that
     * save() must upload before writing; imageInUse is set by getImage and getThumbnail so
     * onUpdate knows to fetch a new picture.
     */
    private boolean transferInProgress = false;
    private boolean needUpload = false;
    private boolean imageInUse = false;
    private boolean saveInProgress = false;

    private int visibility = 1;
    private int syncType = 0;
    private int visibles = 0;

    Galvolia.MessageParams mParams = null;

    protected static final int FLAG_SELFPROFILE = 0x10;
    /**
     * Bits for localProfileFields; 1 is also what setProfileField sets when a field is cleared.
     */
    private static final int GALVOLIA_USERSAVE_READAGAIN = 1;
    private static final int GALVOLIA_USERSAVE_ALL = -1;
    private static final int GALVOLIA_USERSAVE_NAME = 2;
    private static final int GALVOLIA_USERSAVE_STATUS = 4;
    private static final int GALVOLIA_USERSAVE_INFO = 8;
    private static final int GALVOLIA_USERSAVE_PHOTO = 16;
    private static final int GALVOLIA_USERSAVE_OTHER = 32;
    private static final int GALVOLIA_USERSAVE_TN = 64;

    public static final int CONFIG_CALLFLAGS = 0x100;
    public static final int CONFIG_CALLANSWERMODE = 0x101;
    public static final int CONFIG_CALLREQTO = 0x110;
    public static final int CONFIG_CALLANSTO = 0x111;
    public static final int CONFIG_CALLCONNECTTO = 0x112;

    protected static final int FLAG_HASUPDATE = 0x100;
    protected static final int FLAG_HASPROFILE = 0x200;
    protected static final int FLAG_HASJOINED = 0x400;
    protected static final int FLAG_CUSTOMIMAGE = 0x400;
    protected static final int FLAG_IMAGECHANGED = 0x800;
    protected static final int FLAG_DONTNOTIFY = 0x4000000;
    protected static final int FLAG_NOTMEMBER = 0x2000;
    protected static final int FLAG_DELETED = 0x80;
    protected static final int FLAG_HIDDEN = 0x20;
    protected static final int FLAG_OVERRIDELOCAL = 0x4000;
    private static final int FLAG_MUTE = 0x02;
    private static final int FLAG_READONLYUI = 0x04;
    private static final int FLAG_ARCHIVE = 0x01;

    public static final int FLAG_MARKED = 0x01000000;

    protected static final int SYNCFLAG_CONTACT = 0x01;
    protected static final int SYNCFLAG_SUBSCRIBE = 0x02;

    /**
     * SYNCFLAG_TEMPFLAGS is the union of SYNCFLAG_BLOCKTEMP and SYNCFLAG_DELETECONTACT, the two
     * bits save() clears after each write.
     */
    protected static final int SYNCFLAG_TEMPFLAGS = 0x03000000;
    protected static final int SYNCFLAG_BLOCKTEMP = 0x01000000;
    protected static final int SYNCFLAG_DELETECONTACT = 0x02000000;

    protected static final int SYNCFLAG_DISAPPEARING = 0x200;
    protected static final int SYNCFLAG_FAVORITE = 0x200;

    protected static final int SYNCFLAG_DELETED = 0x4000;
    protected static final int SYNCFLAG_MBLOCKED = 0x04;
    protected static final int SYNCFLAG_VBLOCKED = 0x10;
    protected static final int SYNCFLAG_CBLOCKED = 0x08;
    protected static final int SYNCFLAG_GBLOCKED = 0x20;
    protected static final int SYNCFLAG_PBLOCKED = 0x40;

    private static final int FLAG_DBMASK = 0xFFFFFF;

    private long mOnlineExpiryTs = 0;
    private long mMessageTs = 0;
    private boolean mOnline = false;
    private boolean mJoined = false;
    private boolean mLeft = false;

    private TimerTask mTimerTask = null;


    /**
     * True for the self profile, and for a group only while groupAdminFlags has bit 0x1; every
     * other profile, including peers, cannot publish and only receives pictures.
     */
    protected boolean canPublish() {

        if(selfProfile) return true;

        if(groupid <= 0) return false;

        // group admins can publish the group profile
        if((groupAdminFlags & 1) > 0)
            return true;

        return false;
    }


    protected void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    protected void setSyncType(int syncType) {
        this.syncType = syncType;
    }

    /**
     * Changes only the in-memory flag word without setting dirty; setMarked and toggleMark use it
     * directly, so a mark alone is skipped by save() unless another change made the profile dirty.
     */
    protected void enableFlag(int flag, boolean enable) {

        if(enable) {
            this.flag |= flag;
        } else {
            this.flag &= ~flag;
        }
    }

    /**
     * True if any bit of the mask is set, so a mask of several flags tests "any of", not "all of".
     */
    protected boolean isSet(int flag) {
        return (this.flag & flag) > 0;
    }

    protected void toggleFlag(int flag) {
        enableFlag(flag, !isSet(flag));
    }

    /**
     * Unlike enableFlag this always sets dirty, so contact and subscribe changes reach the next
     * save().
     */
    protected void enableSyncFlag(int flag, boolean enable) {
        dirty = true;
        if(enable) {
            this.syncFlags |= flag;
        } else {
            this.syncFlags &= ~flag;
        }
    }

    protected boolean isSyncFlagSet(int flag) {
        return (this.syncFlags & flag) > 0;
    }

    public void setArchived(boolean archive) {
        dirty = true;
        enableFlag(FLAG_ARCHIVE, archive);
    }

    public void toggleArchived() {
        setArchived(!isArchived());
    }


    public boolean isArchived() {
        return isSet(FLAG_ARCHIVE);
    }

    public void setHidden(boolean hidden) {
        dirty = true;
        Galvolia.getProfileManager().refresh();
        enableFlag(FLAG_HIDDEN, hidden);
    }

    public void toggleHidden() {
        setHidden(!isHidden());
    }

    public boolean isHidden() {
        return isSet(FLAG_HIDDEN);
    }

    public void setMuted(boolean muted) {
        dirty = true;
        enableFlag(FLAG_MUTE, muted);
    }

    public boolean isMuted() {
        return isSet(FLAG_MUTE);
    }

    public void toggleMuted() {
        setMuted(!isMuted());
    }

    public void setMarked(boolean mark) { enableFlag(FLAG_MARKED, mark); }

    public void toggleMark() {
        toggleFlag(FLAG_MARKED);
    }

    public boolean isMarked() {
        return isSet(FLAG_MARKED);
    }

    public boolean isLookedup() {
        return this.lookedup;
    }

    /**
     * Reads the FLAG_SELFPROFILE bit in flag, not the selfProfile field that getAddress, setParams
     * and the path helpers check.
     */
    public boolean isSelfProfile() {
        return ((this.flag&FLAG_SELFPROFILE) == FLAG_SELFPROFILE);
    }

    public void setGender(int gender) {
        dirty = true;
    }

    public void setDateOfBirth(int day, int month, int year, long flag) {
        dirty = true;
    }



    /**
     * With a value, the field's bit is set. With null, the bit is cleared and bit 1 is set when
     * the old value was null or a non-empty string: setStatus(null) over "busy" turns 0x4 into
     * 0x1, while null over "" clears 0x4 and sets nothing.
     */
    private void setProfileField(Object oldval, Object val, long field) {
        dirty = true;
        if(null == val) {
            this.localProfileFields &= ~field;

            if(null == oldval) {
                this.localProfileFields |= 1;
            }

            if((oldval instanceof String) && !TextUtils.isEmpty((String)oldval)) {
                this.localProfileFields |= 1;
            }

            return;
        }

        this.localProfileFields |= field;
    }

    public String getAddress() {
        // The self profile has no stored address; Galvolia supplies the account's own.
        if(selfProfile) return Galvolia.getAddress();
        return address;
    }

    public long getGroupId() {
        return groupid;
    }

    public boolean isGroup() {
        return (groupid > 0);
    }

    public void setName(String name) {

        // An unchanged value returns here, so neither dirty nor localProfileFields is touched.
        if(!GalvoliaUtils.stringChanged(this.name, name, false))
            return;

        setProfileField(this.name, name, GALVOLIA_USERSAVE_NAME);
        this.name = name;
    }

    public void setOverrideName(String name) {
        alternateName = name;
    }

    /**
     * Order is override, stored name, then a group fallback: a group with id 42 and no names gives
     * "Group 42", while a peer with no names gives "".
     */
    public String getName() {

        if(!TextUtils.isEmpty(alternateName))
            return alternateName;

        if(!TextUtils.isEmpty(this.name))
            return this.name;

        if(this.groupid <= 0)
            return "";

        return "Group "+this.groupid;
    }

    public String getNameOrAddress(String prefix) {

        String name = getName();
        if(!TextUtils.isEmpty(name))
            return name;

        if(TextUtils.isEmpty(prefix))
            return this.address;

        return prefix+this.address;

    }

    public String getFirstName() {

        String name = getName();
        // An empty or null name is returned unchanged instead of being passed to
        // Galvolia.getFirstName.
        if(TextUtils.isEmpty(name))
            return name;

        return Galvolia.getFirstName(name);
    }

    public String getFirstNameOrAddress(String prefix) {

        String name = getFirstName();
        if(!TextUtils.isEmpty(name))
            return name;

        if(TextUtils.isEmpty(prefix))
            return this.address;

        return prefix+this.address;

    }

    public void setStatus(String status) {

        if(!GalvoliaUtils.stringChanged(this.status, status, false))
            return;

        setProfileField(this.status, status, GALVOLIA_USERSAVE_STATUS);
        this.status = status;
    }

    public String getStatus() {
        // Null and "" both come back as "", so callers never receive null.
        if(TextUtils.isEmpty(this.status))
            return "";

        return this.status;
    }

    public void setInfo(String info) {

        if(!GalvoliaUtils.stringChanged(this.info, info, false))
            return;

        setProfileField(this.info, info, GALVOLIA_USERSAVE_INFO);
        this.info = info;
    }

    public String getInfo() {
        if(TextUtils.isEmpty(this.info))
            return "";

        return this.info;
    }

    public void setCustomProfile(String custom) {

        if(!GalvoliaUtils.stringChanged(this.custom, custom, false))
            return;

        setProfileField(this.custom, custom, GALVOLIA_USERSAVE_OTHER);
        this.custom = custom;
    }

    public String getCustomProfile() {

        return this.custom;
    }

    public boolean isProfileSynced() {
        return isSet(FLAG_HASPROFILE);
    }

    public boolean isSyncedProfileRecent() {
        return isSet(FLAG_HASUPDATE);
    }


    /**
     * The self profile is never made a contact; the flags argument is ignored.
     */
    protected void setContact(boolean on, int flags) {

        if(selfProfile) return;
        enableSyncFlag(SYNCFLAG_CONTACT, on);
    }

    protected void subscribe(boolean on) {
        enableSyncFlag(SYNCFLAG_SUBSCRIBE, on);
    }

    protected void publish(boolean on, boolean byTimer, int flags) {
        subscribe(on);
    }

    /**
     * Double-checked creation: the unlocked test serves the common case and the locked one stops
     * two threads from both building params. The self profile gets none, so every send method on
     * it fails unless setMessageParams supplied params.
     */
    protected boolean setParams() {
        if(null != mParams)
            return true;

        if(selfProfile)
            return false;

        synchronized (this) {
            if (null != mParams)
                return true;

            // FLAG_DEFAULT is passed as the message flag for every peer or group profile.
            mParams = new Galvolia.MessageParams(address, groupid, Galvolia.FLAG_DEFAULT, Galvolia.ORIGIN_REALTIME);
        }

        return true;
    }


    /**
     * Keeps the caller's object but rewrites its address and groupid to this profile's, keeping
     * p's own flag.
     */
    public void setMessageParams(Galvolia.MessageParams p) {
        mParams = p;
        mParams.setParams(address, groupid, p.flag, 0);
    }

    public Galvolia.MessageParams getMessageParams() {
        if(!setParams())
            return null;

        return mParams;
    }

    /**
     * -1 means no params could be made, which happens for the self profile; otherwise the Galvolia
     * result is returned.
     */
    public int sendMessage(long flags, byte[] message) {
        if(!setParams()) return -1;
        return Galvolia.sendMessage(mParams, flags, message);
    }

    public int sendMessage(long flags, String message) {
        if(!setParams()) return -1;
        return Galvolia.sendMessage(mParams, flags, message);
    }

    public int sendFile(long flags, Galvolia.FileInfo fileInfo) {
        if(!setParams()) return -1;
        return Galvolia.sendFile(mParams, flags, fileInfo);
    }

    public int sendLocation(long flags, Galvolia.Location lc) {
        if(!setParams()) return -1;
        return Galvolia.sendLocation(mParams, flags, lc);
    }


    public boolean sendPresence(long flags, int activity, int duration) {
        if(!setParams()) return false;

        Galvolia.sendActivity(mParams, flags, activity, duration);
        return false;
    }

    public boolean sendActivity(long flags, int activity, int duration) {
        if(!setParams()) return false;

        Galvolia.sendActivity(mParams, flags, activity, duration);
        return false;
    }

    public boolean sendActivity(long flags, int activity, int duration, int refreshInterval) {
        if(!setParams()) return false;

        Galvolia.sendActivity(mParams, flags, activity, duration, refreshInterval);
        return false;
    }


    public int forwardMessage(long flags, long mid) {
        if(!setParams()) return -1;
        return Galvolia.forwardMessage(mParams, flags, mid);
    }

    public boolean deleteMessages(long flag) {

        // setParams only gates the call here; deletion goes by address and groupid directly.
        if(!setParams()) return false;
        int res = Galvolia.deleteMessages(address, groupid, flag);
        return (res >= 0);
    }

    public Galvolia.ReadDbSession createReadSession(Galvolia.MessageListener listener) {
        if(!setParams()) return null;
        // The cast requires this object to be a GalvoliaProfile.
        return new Galvolia.ReadDbSession((GalvoliaProfile)this, listener);
    }

    public boolean isReading() {
        return  Galvolia.isReading(mParams);
    }


    public synchronized void addListener(GalvoliaProfile.Listener listener) {
        if(null == mListeners) {
            // weakly held, so listeners can be garbage collected
            mListeners = Collections.newSetFromMap(new WeakHashMap<GalvoliaProfile.Listener, Boolean>());
        }
        mListeners.add(listener);
    }

    public synchronized void removeListener(GalvoliaProfile.Listener listener) {
        if(null == mListeners)
            return;

        mListeners.remove(listener);
    }


    /**
     * uid and groupid are copied only when positive, so copying from an empty profile keeps this
     * profile's identity. The cached thumbnail is dropped and onUpdate then decides whether the
     * picture must be fetched again.
     */
    protected void copyFrom(Profile profile) {

        if(profile.uid > 0) this.uid = profile.uid;
        if(profile.groupid > 0) this.groupid = profile.groupid;
        this.name = profile.name;
        this.status = profile.status;
        this.info = profile.info;
        this.imageUrl = profile.imageUrl;
        this.custom = profile.custom;
        this.thumbnail = null;
        this.flag = profile.flag;
        this.syncFlags = profile.syncFlags;
        this.groupAdminFlags = profile.groupAdminFlags;

        newProfile = false;

        onUpdate();

    }

    /**
     * Runs only when no custom image is set. A changed or empty URL clears the image-changed flag,
     * both cached bitmaps and the retry count; a new download starts at once only if the picture
     * was already requested, someone is listening and a URL exists.
     */
    protected void onUpdate() {

        if(0 == (flag&FLAG_CUSTOMIMAGE)) {
            if (isSet(FLAG_IMAGECHANGED) || TextUtils.isEmpty(imageUrl)) {

                enableFlag(FLAG_IMAGECHANGED,false);

                thumbnail = null;
                image = null;
                imageRetries = 0;

                if(imageInUse && (listenerCount() > 0) && !TextUtils.isEmpty(imageUrl)) {
                    //if image was being used, start transferring right away
                    startImageTransfer(false);
                }
            }
        }
    }

    /**
     * An equal URL, including null to null, returns at once so the retry count is not reset.
     */
    public void setImageUrl(String url) {
        if(TextUtils.equals(url, this.imageUrl)) return;

        setProfileField(this.imageUrl, url, GALVOLIA_USERSAVE_PHOTO);

        enableFlag(FLAG_CUSTOMIMAGE,false);

        imageRetries = 0; //always try to download if you are changing the URL
        this.imageUrl = url;
        thumbnail = null;
        image = null;

        // A publishing profile sets its own URL, normally after an upload, so it never downloads
        // from it.
        if(canPublish()) return;

        // FLAG_CUSTOMIMAGE was just cleared, so onUpdate runs its checks; startImageTransfer then
        // stops at once when a transfer is running, the image is already loaded or the URL is
        // empty.
        onUpdate();

        startImageTransfer(false);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * true selects the local thumbnail settings and path, false the smaller send settings and the
     * server path that publishing profiles upload from. Exceptions are swallowed: a failed
     * extraction returns null, but a failed save still returns the made bitmap.
     */
    private Bitmap writeThumbnail(boolean saveOriginal) {

        Profile.ImageProperties ip = null;
        if(saveOriginal) {
            ip = this.tnSaveProp;
        } else {
            ip = this.tnSendProp;
        }

        String path;
        if(saveOriginal) path = getLocalThumbnailPath();
        else  path = getServerThumbnailPath();

        Bitmap tn = null;

        try {
            // extractThumbnail crops the centre to exactly width by height, so non-square pictures
            // lose their edges.
            tn = ThumbnailUtils.extractThumbnail(this.image, ip.width, ip.height);
            if(null != tn) {
                BitmapStore.saveBitmap(tn, path, ip.quality);
            }
        } catch (Exception e) {

        }

        return tn;
    }

    /**
     * Decoding is bounded by imageProp.width alone with FIT scaling; any exception returns null,
     * the same result as a missing or unreadable file.
     */
    private Bitmap loadImage(String path) {
        Bitmap img = null;
        try {

            BitmapDecoder.DecodeOptions options = new BitmapDecoder.DecodeOptions();
            img = BitmapDecoder.decodeBounded(path, this.imageProp.width, BitmapDecoder.ScaleMode.FIT, options);
        } catch (Exception e) {
            return null;
        }
        return img;
    }

    private boolean generateThumbnails() {
        if(null == this.image) return false;

        // The local thumbnail is also cached in memory; the send-size copy is written only for
        // profiles that upload their picture.
        this.thumbnail = writeThumbnail(true);
        if(canPublish()) {
            writeThumbnail(false);
        }

        return true;
    }

    /**
     * Sync is disabled before anything changes, for profiles that can publish. null removes the
     * picture: no upload is pending, the custom-image flag is cleared and the image files are
     * deleted.
     */
    public void setImage(Bitmap image) {

        disableProfileSync();

        this.image = image;
        dirty = true;

        if(null == image) {
            needUpload = false;
            enableFlag(FLAG_CUSTOMIMAGE, false);
            this.thumbnail = null;
            deletePicture();
            if(canPublish()) {
                this.imageUrl = null; // always reset url
                dirty = true;
            }
            return;
        }

        // Thumbnails come from the full bitmap before it is scaled down for storage.
        generateThumbnails();

        // Clearing the URL is what makes save() upload, since it uploads only when the URL is
        // empty. A profile that cannot publish keeps the picture as a local custom image, which
        // onUpdate and setImageUrl's path then leave alone.
        if(canPublish()) {
            needUpload = true;
            this.imageUrl = null; // always reset url
        } else {
            //custom image
            enableFlag(FLAG_CUSTOMIMAGE, true);
        }

        String path = getImagePath(false);

        // store the large image at the configured resolution
        BitmapDecoder.DecodeOptions options = new BitmapDecoder.DecodeOptions();
        // Only imageProp.width bounds the stored copy; the in-memory image stays the bitmap passed
        // in.
        Bitmap img = BitmapDecoder.scaleBitmap(image, this.imageProp.width, BitmapDecoder.ScaleMode.FIT, options);
        BitmapStore.saveBitmap(img, path, this.imageProp.quality);
    }

    public boolean setImageFromFile(String path) {

        // false means the file is missing or could not be decoded; nothing changes in either case.
        if(!Galvolia.fileExists(path)) return false;

        Bitmap img = loadImage(path);
        if(null != img) {
            setImage(img);
            return true;
        }

        return false;
    }


    public Bitmap getImage() {

        // Recorded so onUpdate later starts a download for a changed URL even when no getter is
        // being called.
        imageInUse = true;

        // Once retries are exhausted the cached value, possibly null, is returned with no disk
        // read or transfer.
        if(null != this.image || isRetriesExceeded()) {
            return this.image;
        }

        String filePath = getImagePath(true);
        if(!TextUtils.isEmpty(filePath)) {
            this.image = loadImage(filePath);
        }

        if(null != this.image) return this.image;

        // The picture arrives later: the progress callback stores it and informs listeners, so
        // callers get null now and must listen for the update.
        if(!TextUtils.isEmpty(imageUrl))
            startImageTransfer(false);

        return null;
    }

    /**
     * existingOnly returns null when the file is absent, so callers can tell "no picture yet" from
     * "where to write it".
     */
    protected String getImagePath(boolean existingOnly) {
        String path = Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 0, 0);
        if(!existingOnly) return path;
        if(FileUtils.exists(path)) return path;
        return null;
    }

    protected String getServerThumbnailPath() {
        return Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 1, 0);
    }

    protected String getLocalThumbnailPath() {
        return Galvolia.getJniApi().get_profileimage_path(address, groupid, selfProfile?1:0, 1, 1);
    }


    /**
     * Prefers the local thumbnail; if only the server-size one exists it is copied to the local
     * path and the server path, which still exists, is returned. Null means neither file exists.
     */
    protected String getThumbnailPath(boolean existingOnly) {

        String path = getLocalThumbnailPath();
        if(!existingOnly) return path;

        if(FileUtils.exists(path)) return path;

        String serverPath = getServerThumbnailPath();
        if(FileUtils.exists(serverPath)) {
            FileUtils.copyFile(serverPath, path);
            return serverPath;
        }
        else return null;
    }

    public Bitmap getThumbnail() {
        imageInUse = true;
        if(null != this.thumbnail || isRetriesExceeded()) {
            return this.thumbnail;
        }

        String filePath = getThumbnailPath(true);
        if(!TextUtils.isEmpty(filePath)) {
            this.thumbnail = BitmapStore.load(filePath);
            if(null != this.thumbnail) return this.thumbnail;
        }

        // 0x400 is also the value of FLAG_CUSTOMIMAGE, so a profile whose picture was set through
        // setImage never downloads from here.
        if((this.flag & FLAG_HASJOINED) > 0) return null;

        if(!TextUtils.isEmpty(imageUrl))
            startImageTransfer(false);

        return null;
    }

    private boolean isRetriesExceeded() {
        if(this.imageRetries >= maxImageRetries) return true;
        return false;
    }

    /**
     * true uploads the stored image file, false downloads imageUrl to the image path. The result
     * is false when nothing starts and true when a transfer starts or one for the same file is
     * already running.
     */
    private boolean startImageTransfer(boolean send) {

        synchronized (this) {
            if(this.transferInProgress) return false;

            if(isRetriesExceeded()) return false;

            // A download with an image in memory or no URL has nothing to fetch; exhausting the
            // retries stops getImage and getThumbnail from calling again.
            if(!send) {
                if(null != this.image || TextUtils.isEmpty(imageUrl)) {
                    this.imageRetries = maxImageRetries;
                    return false;
                }
            }

            // transferInProgress is set inside the lock so two threads cannot both start a
            // transfer; it is cleared by the progress callback, or below when the transfer is
            // refused.
            this.transferInProgress = true;
        }

        String path;
        // An upload needs an existing file, while a download only needs a target path.
        if(send) path = getImagePath(true);
        else path = getImagePath(false);

        if(null == path) return false;

        // The transfer is keyed by groupid with a null address, and carries the profile object
        // when there is one.
        Galvolia.MessageParams params = new Galvolia.MessageParams(null, groupid, Galvolia.FLAG_DEFAULT, Galvolia.ORIGIN_REALTIME);
        params.profile=null;
        if(this instanceof GalvoliaProfile) {
            params.profile = (GalvoliaProfile)this;
        }

        Galvolia.FileInfo fi = Galvolia.getFileInstance(params, 0, (send)?1:0, 1, 1, path, imageUrl, this);
        if(send)
            fi.setCache(false);

        // only start the transfer if it is not already running
        if(0 == fi.getStatus() && 0 == fi.getProgress()) {
            fi.userInteraction = true;
            // a refused transfer sends no callback, so it clears transferInProgress here
            if(!Galvolia.startFileTransfer(fi)) {
                this.transferInProgress = false;
                return false;
            }
        }
        return true;
    }

    /**
     * Always returns true. Progress 0 to 99 means still running, a negative value means failure
     * and counts a retry, and 100 or more means done. Callbacks arriving with no transfer in
     * progress are ignored.
     */
    @Override
    public boolean Galvolia_onFileTransferProgress(Galvolia.FileInfo fileInfo) {
        int per = 0;

        if(!this.transferInProgress) return true;

        per = fileInfo.getProgress();
        if(per >= 0 && per < 100) return true;

        if(per < 0) {
            imageRetries++;
            this.transferInProgress = false;
            // a failed upload ends the save that started it; the picture goes up on the next save
            this.saveInProgress = false;
            return true;
        }

        // upload finished
        if(Galvolia.FileInfo.MODE_UPLOAD == fileInfo.mode) {
            this.imageUrl = fileInfo.getUrl();
            this.transferInProgress = false;
            this.imageRetries = 0; //reset
            this.save(true);
            return true;
        }

        // A finished download is decoded from the file the transfer wrote.
        this.image = loadImage(fileInfo.getPath());
        this.thumbnail = null; // calculate on demand
        this.transferInProgress = false;

        // An unreadable download clears the URL and exhausts the retries, so the same file is not
        // fetched again and again.
        if(null == this.image) {
            this.imageUrl = null;
            this.imageRetries = maxImageRetries;
            return true;
        }

        this.imageRetries = 0;

        generateThumbnails();

        informListeners();

        return true;
    }


    /**
     * Counts the listeners still held in the weak set; an exception during iteration, such as a
     * concurrent change, ends the count with what it has.
     */
    private int listenerCount() {
        int activeListeners = 0;
        if(null == mListeners)
            return 0;

        try {
            for (GalvoliaProfile.Listener listener : mListeners) {
                if (null == listener) continue;
                activeListeners++;
            }
        } catch (Exception e) {

        }

        return activeListeners;
    }

    /**
     * Global listeners in ListenerRegistry are told first, then this profile's own; e2ee chooses
     * the encryption callback over the update callback. An exception from any listener skips the
     * rest of that loop only.
     */
    private void informListeners_inui(boolean e2ee, int e2eStatus) {
        ListenerRegistry lr = Galvolia.getProfileManager();
        // The cast requires this object to be a GalvoliaProfile.
        GalvoliaProfile profile = (GalvoliaProfile) this;
        if(null != lr) {
            if(e2ee) {
                try {
                    for (Galvolia.EndToEndEncryptionListener listener : ListenerRegistry.encryptionListeners) {
                        if (null == listener) continue;
                        listener.Galvolia_onEndToEndEncryption(profile, e2eStatus);
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    for (Galvolia.ProfileListener listener : ListenerRegistry.profileListeners) {
                        if (null == listener) continue;
                        listener.Galvolia_onProfileUpdated(profile);
                    }
                } catch (Exception e) {

                }
            }

        }

        if(null == mListeners)
            return;

        // profile-specific listeners
        try {
            for (GalvoliaProfile.Listener listener : mListeners) {
                if (null == listener) continue;
                if(e2ee)
                    listener.GalvoliaProfile_onEndToEndEncryption(profile, e2eStatus);
                else
                    listener.GalvoliaProfile_onUpdate(profile);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Posting to the UI handler means listeners run on the UI thread after the caller returns,
     * never inside the change that triggered them.
     */
    protected void informListeners(boolean e2ee, int e2eStatus) {
        Galvolia.getUiHandler().post(new Runnable() {
            public void run() {
                informListeners_inui(e2ee, e2eStatus);
            }
        });
    }
    protected void informListeners() {
        informListeners(false, 0);
    }


    /**
     * A profile that cannot publish can always be updated; a publishing one refuses while its own
     * save or picture upload is running.
     */
    boolean canUpdate() {
        if(!canPublish())
            return true;

        if(this.saveInProgress)
            return false;

        return  true;
    }

    void disableProfileSync() {
        if(canPublish()) {
            // The self profile, the only publishing profile with groupid 0 or less, passes 1 in
            // place of a group id.
            Galvolia.getJniApi().disable_contact_sync((groupid > 0)?groupid:1);
        }
    }


    /**
     * Returns true when there was nothing to save, when the write went through, or when a picture
     * upload has started and will finish the save; false when another save is running or the
     * upload could not start.
     */
    protected boolean save(boolean afterUpload) {
        if(!dirty) return true;

        synchronized (this) {
            // A save triggered by a finished upload passes afterUpload=true and proceeds even though
            // the save that started the upload still holds saveInProgress.
            if(this.saveInProgress && !afterUpload) return false;

            this.saveInProgress = true;
        }

        disableProfileSync();

        // When the picture must go up first, this call returns early with dirty and saveInProgress
        // still set; Galvolia_onFileTransferProgress calls save(true) with the new URL once the
        // upload reaches 100, or clears saveInProgress if it fails. An upload that cannot start
        // clears it here and the save fails.
        if(needUpload) {
            // upload the image first; save is called again once the upload completes
            if(null != getImagePath(true) && TextUtils.isEmpty(imageUrl)) {
                if(startImageTransfer(true)) return true;
                this.saveInProgress = false;
                return false;
            } else needUpload = false;
        }

        // Only the first five string slots and first nine long slots are filled; the rest stay
        // null or 0.
        String []sparams = new String[8];
        byte [][]bparams = new byte[2][];
        long []longParams = new long[11];

        sparams[0] = this.name;
        sparams[1] = this.address;
        sparams[2] = this.status;
        sparams[3] = this.info;
        sparams[4] = this.imageUrl;
        // Converted with getBytes, so the platform default charset decides the bytes.
        bparams[0] = (null != this.custom)?this.custom.getBytes():null;
        bparams[1] = null;

        longParams[0] = this.groupid;
        longParams[1] = this.localProfileFields;
        longParams[2] = this.flag;
        longParams[3] = this.syncFlags;
        longParams[4] = this.visibility;
        longParams[5] = this.syncType;
        longParams[6] = this.visibles;
        longParams[7] = this.groupFlags;
        longParams[8] = this.groupAdminFlags;

        // Both flags are cleared before the native call, so a change made during the call marks
        // the profile dirty again for the next save.
        dirty = false;
        this.saveInProgress = false;
        Galvolia.getJniApi().native_function(10, sparams, bparams, longParams);

        // The temporary sync bits go to exactly one save: 0x03000003 becomes 0x3 afterward.
        syncFlags &= ~(SYNCFLAG_DELETECONTACT|SYNCFLAG_BLOCKTEMP);

        informListeners();

        return true;
    }

    public boolean save() {
        return save(false);
    }

    protected void deletePicture() {
        Galvolia.getJniApi().delete_profileimages(address, this.groupid, selfProfile?1:0);
    }

    public boolean isDeleted() {
        return isSet(FLAG_DELETED);
    }

    /**
     * Inactive if either the deleted or the not-member bit is set, because isSet tests any
     * overlap.
     */
    public boolean isActive() {
        int dmask = FLAG_DELETED | FLAG_NOTMEMBER;
        return !isSet(dmask);
    }

    public void setDeleted() {

        dirty = true;
        enableFlag(FLAG_DELETED,true);
    }

    /**
     * The change is not marked dirty so no save follows; clearing groupAdminFlags also makes
     * canPublish false for a group.
     */
    protected void setDeletedNotDirty() {
        enableFlag(FLAG_DELETED,true);
        this.groupAdminFlags = 0;
        informListeners();
    }

    protected void setNotMemberNotDirty() {
        // Listeners are informed only on the first transition to not-member, not on repeated
        // calls.
        boolean isInactive = isSet(FLAG_NOTMEMBER);

        enableFlag(FLAG_NOTMEMBER,true);
        this.groupAdminFlags = 0;

        if(!isInactive) {
            informListeners();
        }
    }

    protected void deleteUserProfile() {

        // The self profile is never reset this way.
        if(selfProfile) return;

        deletePicture();
        // copyFrom keeps uid and groupid when the blank profile's ids are not positive, and calls
        // onUpdate; save() then writes the blank fields only if the profile was already dirty.
        copyFrom(new Galvolia.UserProfile());

        save();
    }

    /**
     * Mutable size, quality and format for one kind of picture; instances are private to each
     * profile, so changes affect only that profile.
     */
    public static final class ImageProperties {
        int width;
        int height;
        int quality;
        int format;

        ImageProperties(int w, int h, int q, int f) { width = w; height = h; quality = q; format = f;}
    }

    /**
     * Out-of-range values are ignored one by one. Each accepted send value also raises the local
     * value so the local thumbnail is never below the sent one: width 200 lifts the local width
     * from 128 to 200, while width 100 leaves it at 128.
     */
    public void setThumbnailProperties(int width, int height, int quality) {
        if(width >= 64 && width <= 300) {
            this.tnSendProp.width = width;
            if(this.tnSendProp.width > this.tnSaveProp.width)
                this.tnSaveProp.width = this.tnSendProp.width;
        }

        if(height >= 64 && height <= 300) {
            this.tnSendProp.height = height;
            if(this.tnSendProp.height > this.tnSaveProp.height)
                this.tnSaveProp.height = this.tnSendProp.height;
        }

        if(quality >= 10 && quality <= 75) {
            this.tnSendProp.quality = quality;
            if(this.tnSendProp.quality > this.tnSaveProp.quality)
                this.tnSaveProp.quality = this.tnSendProp.quality;
        }
    }

    /**
     * Width and height accept 200 to 1200 and quality 10 to 75; other values leave the current
     * setting.
     */
    public void setImageProperties(int width, int height, int quality) {
        if(width >= 200 && width <= 1200)
            this.imageProp.width = width;

        if(height >= 200 && height <= 1200)
            this.imageProp.height = height;

        if(quality >= 10 && quality <= 75)
            this.imageProp.quality = quality;

    }

    private synchronized void onTimer() {
    }

    /**
     * At most one task is created while mTimerTask holds one; its run posts onTimer to the UI
     * thread.
     */
    private synchronized void scheduleTimer(int interval) {
        if (null != mTimerTask) return;

        mTimerTask = new TimerTask() {
            public void run() {
                Galvolia.getUiHandler().post(new Runnable() {
                    public void run() {
                        onTimer();
                    }
                });
            }
        };

    }
    /**
     * Groups are never online; peers are looked up by address in the native layer.
     */
    protected boolean isUserOnline() {
        if(this.groupid > 0) return false;
        return (Galvolia.getJniApi().is_online(this.address) > 0);
    }

    protected boolean isUserTyping(long flags) {
        if(this.groupid > 0) return false;

        return (Galvolia.getJniApi().is_typing(this.address, flags) > 0);
    }

    protected boolean isUserChatting(long flags) {
        if(this.groupid > 0) return false;

        return (Galvolia.getJniApi().is_joined(this.address, flags) > 0);
    }

    protected int getUserLastSeen() {
        if(this.groupid > 0) return -1;

        return Galvolia.getJniApi().get_lastseen(this.address);
    }

    /**
     * Type 1 means online unless value is 2; type 2, or type 1 with value 2, means offline and not
     * joined; type 10 means joined and online; type 11 clears joined but keeps online. Other types
     * change nothing. Example: (10, 0) then (11, 0) leaves mOnline true and mJoined false.
     */
    protected void onActivity(long  type, long value) {

        if(1 == type && 2 != value) {
            mOnline = true;
            return;
        }

        if(2 == type || (1 == type && 2 == value)) {
            mOnline = false;
            mJoined = false;
            return;
        }

        if(10 == type) {
            mJoined = true;
            mOnline = true;
            return;
        }

        if(11 == type) {
            mJoined = false;
        }
    }

    protected boolean setImageFromSteam(InputStream inputStream, boolean saveOriginal, boolean startTransfer) {
        return false;
    }

    protected boolean setImageFromUri(Uri uri, boolean saveOriginal, boolean startTransfer) {
        return false;
    }

    public void resync() {
    }
}
