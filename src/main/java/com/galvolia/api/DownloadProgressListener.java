/*
 * Handles download progress by mapping each Http report onto the FileInfo carried in h.other,
 * forwarding the percent and a status to Galvolia, and lowering the handler's download count when
 * the transfer ends.
 */
package com.galvolia.api;

import com.galvolia.api.Galvolia.FileInfo;
import com.galvolia.api.Galvolia.Http;
import com.galvolia.api.Galvolia.HttpListener;

final class DownloadProgressListener implements HttpListener {
    final HttpFileTransferHandler parent;

    DownloadProgressListener(HttpFileTransferHandler h) {
        parent = h;
    }

    public final boolean Galvolia_onHttpProgress(Http h, int state, int percent) {
        FileInfo f = (FileInfo) h.other;

        int filestatus = f.getStatus();
        // The status is recomputed unless the file is already retry-later below 100%: a negative
        // percent means retry-later, anything else means in-progress. For example, -1 on an
        // in-progress file gives retry-later, lowers the count and returns false.
        if (100 == percent || filestatus != FileInfo.STATUS_RETRYLATER) {
            if (percent < 0)
                filestatus = FileInfo.STATUS_RETRYLATER;
            else filestatus = FileInfo.STATUS_INPROGRESS;
        }

        Galvolia.updateFileTransferProgress(f, percent, filestatus);

        if (100 == percent || filestatus != FileInfo.STATUS_INPROGRESS)
            parent.addDownloads(-1);

        // Returns false only while the file stays retry-later short of 100%.
        return 100 == percent || filestatus != FileInfo.STATUS_RETRYLATER;
    }

}
