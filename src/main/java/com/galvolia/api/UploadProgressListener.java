/*
 * Handles upload progress. When the response phase reaches 100%, it parses the JSON reply for a
 * url and a result flag, stores the url on the FileInfo, or fails the transfer. Other reports are
 * mapped to in-progress or retry-later and forwarded to Galvolia, and the handler's upload count
 * is lowered when the upload ends.
 */
package com.galvolia.api;

import android.text.TextUtils;

import com.galvolia.api.Galvolia.FileInfo;
import com.galvolia.api.Galvolia.Http;
import com.galvolia.api.Galvolia.HttpListener;

import org.json.JSONObject;

final class UploadProgressListener implements HttpListener {
    final HttpFileTransferHandler parent;

    UploadProgressListener(HttpFileTransferHandler h) {
        parent = h;
    }

    public final boolean Galvolia_onHttpProgress(Http h, int state, int percent) {
        FileInfo f = (FileInfo) h.other;

        // Only 100% in STATE_DOWNLOAD, the response phase, counts as completion.
        if (100 == percent && Http.STATE_DOWNLOAD == state) {
            String result = h.getDataString();
            String url = null;
            boolean success = false;

            try {
                JSONObject json = new JSONObject(result);
                url = json.getString("url");
                success = json.getBoolean("result");
            } catch (Exception e) { }

            // A missing url, a false result or an unparsable reply marks the file failed with -1,
            // lowers the count and returns false.
            if (TextUtils.isEmpty(url) || !success) {
                Galvolia.updateFileTransferProgress(f, -1, FileInfo.STATUS_FAILED);
                parent.addUploads(-1);
                return false;
            }

            f.setUrl(url);
        }

        int filestatus = f.getStatus();

        if (100 == percent || filestatus != FileInfo.STATUS_RETRYLATER) {
            if (percent < 0)
                filestatus = FileInfo.STATUS_RETRYLATER;
            else filestatus = FileInfo.STATUS_INPROGRESS;
        }

        // 100% outside the response phase is not forwarded, so the file is not shown as done
        // before the reply is checked.
        if (percent < 100 || (100 == percent && Http.STATE_DOWNLOAD == state))
            Galvolia.updateFileTransferProgress(f, percent, filestatus);

        if ((100 == percent && Http.STATE_DOWNLOAD == state) || filestatus != FileInfo.STATUS_INPROGRESS)
            parent.addUploads(-1);

        return (100 == percent && Http.STATE_DOWNLOAD == state) || filestatus != FileInfo.STATUS_RETRYLATER;
    }

}
