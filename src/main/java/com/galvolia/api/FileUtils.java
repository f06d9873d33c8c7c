/*
 * Static file, path and intent helpers: reading, writing, copying, renaming and moving files,
 * deriving names from paths or URLs, picking unused file names, and handing files or map locations
 * to other apps through ACTION_VIEW. moveDirectory builds the target with createPath and moves
 * each entry with renameFile, recursing into subdirectories. launchFile and launchLocation both
 * end in launch, which turns a missing handler into false. No state is kept between calls.
 */
package com.galvolia.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class FileUtils {

    /**
     * A toast lasts at most a few seconds, so it is shown again until durationMs has passed.
     */
    static void showToast(Context c, String text, int durationMs) {
        final Toast t = Toast.makeText(c, text, Toast.LENGTH_LONG);
        Handler h = new Handler(Looper.getMainLooper());
        // The same Toast is reposted every 3500 ms; for durationMs 8000 it is shown at 0, 3500 and
        // 7000 ms, and with 0 or less it is never shown.
        for (int d = 0; d < durationMs; d += 3500) h.postDelayed(t::show, d);
        // cancel cuts the last showing off at durationMs.
        h.postDelayed(t::cancel, durationMs);
    }

    static boolean exists(String path) {
        return null != path && new File(path).exists();
    }

    static boolean moveDirectory(String from, String to, boolean overwrite) {
        File[] files = new File(from).listFiles();
        // A missing or unreadable source makes listFiles return null, so the method returns false
        // before anything is created or moved.
        if (null == files || !createPath(to)) return false;
        boolean ok = true;
        for (File f : files) {
            String dst = to + File.separator + f.getName();
            // &= keeps going after a failed entry, so the rest are still moved and the result is
            // false if any one failed; source directories stay behind, empty when every move
            // worked.
            ok &= f.isDirectory() ? moveDirectory(f.getPath(), dst, overwrite) : renameFile(f.getPath(), dst, overwrite);
        }
        return ok;
    }

    /**
     * A null dir means name is a full path. An existing file is kept unless overwrite is set.
     */
    static boolean writeFile(String dir, String name, byte[] data, boolean overwrite) {
        File f = (null == dir) ? new File(name) : new File(dir, name);
        if (f.exists() && !overwrite) return false;
        try (OutputStream out = new FileOutputStream(f)) {
            // Null data leaves an empty file, which getFilePathForUrl uses to reserve a path.
            if (null != data) out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean createPath(String path) {
        File f = new File(path);
        // An existing directory counts as success; mkdirs also creates missing parents.
        return f.isDirectory() || f.mkdirs();
    }

    static String getExtension(String path) {
        String name = getFileName(path);
        int i = (null == name) ? -1 : name.lastIndexOf('.');
        // "a/b.tar.gz?x=1" gives "gz"; no dot, a null path or a name ending in a dot gives "".
        return (i < 0) ? "" : name.substring(i + 1);
    }

    /**
     * The last segment of a path or url, without its query or fragment.
     */
    static String getFileName(String path) {
        if (null == path) return null;
        String p = path.replaceAll("[?#].*", "");
        return p.substring(p.lastIndexOf('/') + 1);
    }

    static String getFilePathForUrl(String base, String dir, String url, boolean relative, boolean create) {
        // dir is joined as given, so it must carry its own trailing separator.
        String rel = dir + getFileName(url);
        // Creates the file empty without replacing an existing one; the write's result is ignored.
        if (create) writeFile(null, base + rel, null, false);
        return relative ? rel : base + rel;
    }

    /**
     * A new name prefix + number + "." + ext under base + dir, returned relative to base or
     * absolute; with create set the file is created, so the name is taken at once.
     */
    static String generateFileName(String base, String dir, String prefix, String ext, boolean relative, boolean create) {
        String sfx = TextUtils.isEmpty(ext) ? "" : "." + ext;
        // Counting up from the current millisecond time gives mostly ordered names; a taken name
        // moves on to n+1.
        for (long n = System.currentTimeMillis(); ; n++) {
            String rel = dir + prefix + n + sfx;
            File f = new File(base + rel);
            try {
                // createNewFile checks and creates in one step, so with create two callers can't
                // get the same name; without create the name was only free when checked.
                if (create ? f.createNewFile() : !f.exists())
                    return relative ? rel : f.getPath();
            } catch (IOException e) {
                // An I/O failure such as a missing directory ends the search with null.
                return null;
            }
        }
    }

    static void scanMedia(Context c, String path) {
        MediaScannerConnection.scanFile(c, new String[]{path}, null, null);
    }

    static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks; the destination is created or truncated first, and a missing
            // source gives false.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Without mustExist a missing file gives null instead of an exception.
     */
    static byte[] readFile(String path, boolean mustExist) throws IOException {
        File f = new File(path);
        if (!mustExist && !f.exists()) return null;
        // The array is sized from length(), which is 0 for a missing file; with mustExist the
        // FileInputStream then throws.
        byte[] b = new byte[(int) f.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
            in.readFully(b);
        }
        return b;
    }

    static boolean launchLocation(Context c, Galvolia.Location l) {
        String q = l.lat + "," + l.lon;
        // The coordinates appear twice, as the geo point and as the query, with the encoded title
        // in parentheses after the query.
        return launch(c, Uri.parse("geo:" + q + "?q=" + q + (null == l.title ? "" : "(" + Uri.encode(l.title) + ")")), null);
    }

    static boolean launchFile(Context c, String url) {
        // A leading / marks a local path and becomes a file: Uri; anything else is parsed as
        // given.
        Uri uri = url.startsWith("/") ? uriFromFile(c, url) : Uri.parse(url);
        // The MIME type comes from the lower-cased extension; an unknown extension gives a null
        // type, so only the Uri decides the match.
        return launch(c, uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(url).toLowerCase()));
    }

    private static boolean launch(Context c, Uri uri, String type) {
        Intent i = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type);
        // NEW_TASK lets a non-Activity context start the activity; the read grant gives the
        // receiving app access to content Uris.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            c.startActivity(i);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    static Uri uriFromFile(Context c, String path) {
        return Uri.fromFile(new File(path));
    }

    static boolean renameFile(String src, String dst, boolean overwrite) {
        File d = new File(dst);
        // An existing target is deleted only when overwrite is set, and if that delete fails the
        // rename is not tried.
        if (d.exists() && (!overwrite || !d.delete())) return false;
        return new File(src).renameTo(d);
    }

    static boolean deleteFile(String path) {
        return null != path && new File(path).delete();
    }

    static boolean isUiThread() {
        // True only on the main thread; a thread with no Looper gets null here and so false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
