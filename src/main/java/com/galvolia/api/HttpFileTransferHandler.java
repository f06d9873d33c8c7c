/*
 * Turns each FileInfo into an Http request. Downloads fetch the URL into the file's path with
 * resume on and up to ten retries, and uploads post the file under the field "photo" with auth,
 * sender, uid and message id. Requests go through one static queue. The handler registers itself
 * with Galvolia when it is built, stores the Http in the FileInfo so a stop can cancel it, and
 * counts active transfers, which the progress listeners lower.
 */
package com.galvolia.api;

import android.os.Bundle;

import com.galvolia.api.Galvolia.FileInfo;
import com.galvolia.api.Galvolia.FileTransferHandler;
import com.galvolia.api.Galvolia.Http;
import com.galvolia.api.Galvolia.HttpQueue;
import com.galvolia.api.Galvolia.MessageParams;

public final class HttpFileTransferHandler implements FileTransferHandler {
    /**
     * Shared by all handler instances.
     */
    private static HttpQueue sQueue = new HttpQueue(4, 0);

    /**
     * Changed only through the synchronized add methods, because the progress listeners also
     * update them.
     */
    private int mDLCount = 0;
    private int mULCount = 0;

    HttpFileTransferHandler() {
        Galvolia.addListener(this);
    }

    public final boolean Galvolia_onStartFileTransfer(FileInfo f) {
        boolean success = false;
        if (FileInfo.MODE_DOWNLOAD == f.mode) {
            success = startDownload(f.getParams(), f);
        } else {
            success = startUpload(f);
        }

        return success;
    }

    /**
     * Returns true even when no request is attached.
     */
    public final boolean Galvolia_onStopFileTransfer(FileInfo f) {
        Http   h = (Http) f.getFileTransferContext();
        if (h != null)
            h.cancel();

        return true;
    }

    private boolean startUpload(FileInfo f) {
        MessageParams p = f.getParams();

        // With three or more uploads active, automatic uploads are refused while user-started ones
        // still go through; for example, a background upload with 3 running returns false.
        if (mULCount >= 3 && !f.userInteraction) {
            return false;
        }

        Http h = null;

        String uploadURL = Galvolia.getUploadUrl();
        if (!uploadURL.toLowerCase().startsWith("http://")
                && !uploadURL.toLowerCase().startsWith("https://")) {
            return false;
        }

        Bundle params = new Bundle();
        params.putString("op", "upload");
        params.putString("auth", Galvolia.getUploadAuthToken());
        params.putString("sender", Galvolia.getAddress());
        params.putLong("uid", Galvolia.getUid());
        params.putLong("mid", f.mid);
        params.putInt("profile", 0);

        // Raised before queueing, and UploadProgressListener lowers it on finish or failure.
        addUploads(1);

        h = new Http();

        h.url = uploadURL;
        h.postBundle = params;
        h.uploadFile = f.getPath();
        h.uploadFileField = "photo";
        h.other = f;
        f.setFileTransferContext(h);

        h.listener = new UploadProgressListener(this);

        if (null != sQueue)
            sQueue.queue(h);
        else h.execute();

        return true;
    }

    private boolean startDownload(MessageParams p, FileInfo f) {
        // only user-initiated downloads are started for messages not originated here
        if (0 != p.origin && !f.userInteraction) {
            return false;
        }

        Http h = null;
        String url = f.getUrl();
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://"))
            return false;

        // The count is raised once the URL is accepted. The download listener lowers it when the
        // transfer finishes or fails.
        addDownloads(1);

        h = new Http();

        h.url = url;
        h.downloadFile = f.getPath();
        h.resume = true;
        h.maxRetries = 10;
        h.other = f;
        f.setFileTransferContext(h);

        h.listener = new DownloadProgressListener(this);
        if (null != sQueue)
            sQueue.queue(h);
        else h.execute();

        return true;
    }

    /**
     * Returns the new total, and a negative argument lowers it.
     */
    public synchronized int addDownloads(int a) {
        mDLCount+=a;
        return mDLCount;
    }
    public synchronized int addUploads(int a) {
        mULCount+=a;
        return mULCount;
    }

}
