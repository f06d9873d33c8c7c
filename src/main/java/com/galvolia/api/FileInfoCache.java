/*
 * Keeps one FileInfo per transfer in a static map shared by all instances, so repeated requests
 * for the same transfer reuse the object and only swap its listener. Keys combine mode, source and
 * either the upload path (or the message id when the path is empty) or the URL. A separate
 * per-instance map holds up to 32 name-to-token strings.
 */
package com.galvolia.api;

import android.text.TextUtils;

import com.galvolia.api.Galvolia.FileInfo;
import com.galvolia.api.Galvolia.FileTransferListener;
import com.galvolia.api.Galvolia.MessageParams;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class FileInfoCache  {
    /**
     * Insertion-ordered, so the 33rd distinct put evicts the earliest inserted entry, and a get
     * does not refresh an entry's position.
     */
    LinkedHashMap<String, String> mLruCache = new LinkedHashMap<String, String>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 32;
        }
    };

    private static Map<String, FileInfo> mFileInfos = new HashMap<String, FileInfo>();

    private static String buildKey(long mid, int mode, int source, String path, String url) {
        String key = "";
        if(null == path) path = "";
        if(null == url) url = "";

        key += Integer.toString(mode) + ":";
        key += source + ":";
        // uploads are keyed by local path, everything else by url
        if(FileInfo.MODE_UPLOAD == mode)
            key += path.isEmpty() ? Long.toString(mid) : path;
        else key += url;

        return key;
    }

    private String keyOf(FileInfo f) {
        if(!TextUtils.isEmpty(f.key))
            return f.key;

        return buildKey(f.mid, f.mode, f.source, f.getPath(), f.getUrl());
    }


    /**
     * A stored entry is reused only if its mode still matches. On reuse, params, type and path are
     * left as first stored, and only the listener is replaced.
     */
    public FileInfo getOrCreateFileInfo(MessageParams p, long mid, int mode, int type, int source, String filename, String url, FileTransferListener l) {
        FileInfo f = null;

        String key = buildKey(mid, mode, source, filename, url);

        f = mFileInfos.get(key);

        if(null == f || f.mode != mode) {
            f = new FileInfo();
            f.mode = mode;
            f.params = p;
            f.mid = mid;
            f.status = FileInfo.STATUS_IDLE;
            f.type = type;
            f.source = source;
            f.filePath = filename;
            f.setUrl(url);
            f.key = key;
            mFileInfos.put(key, f);
        }

        f.setListener(l);
        return f;
    }

    /**
     * Uses the stored key when one is set; otherwise it rebuilds the key from the current fields.
     */
    public void removeFileInfo(FileInfo f) {
        String key = "";

        if(!TextUtils.isEmpty(f.key))
            key = f.key;
        else key = buildKey(f.mid, f.mode, f.source, f.getPath(), f.getUrl());

        mFileInfos.remove(key);
    }

    /**
     * Removing the name first moves a re-stored name to the newest end, so it is the last to be
     * evicted.
     */
    public void putCached(String name, String token) {
        if(mLruCache.containsKey(name))
            mLruCache.remove(name);
        mLruCache.put(name, token);
    }

    public String getCached(String name) {
        return mLruCache.get(name);
    }
}
