/*
 * Turns image or video files and bitmaps into JPEG thumbnail bytes, guesses a file's media type,
 * and writes bitmaps to files or reads them back. A thumbnail from a path first goes through
 * BitmapDecoder.decodeScaled. If that gives nothing, a video frame is taken instead and passed to
 * the bitmap overload, so both routes end in the same crop-or-fit and JPEG step.
 */
package com.galvolia.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.galvolia.api.Galvolia.FileInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * JPEG encoding, storing and loading beside BitmapDecoder. Thumbnail flag 8 crops to the
 * requested size; without it the image is fitted inside.
 */
final class BitmapStore {
    /**
     * Bit in the flags argument of both getThumbnail overloads; other bits are not looked at here.
     */
    private static final int FLAG_CROP = 8;

    static Bitmap fromBytes(byte[] data) {
        // Null or empty input gives null without calling the decoder; bytes that don't decode also
        // give null.
        if (null == data || 0 == data.length) return null;
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * An image file is decoded at the thumbnail size; anything else is tried as a video frame.
     */
    static byte[] getThumbnail(String path, int w, int h, int quality, int flags) {
        int mode = (0 != (flags & FLAG_CROP)) ? BitmapDecoder.ScaleMode.CROP : BitmapDecoder.ScaleMode.FIT;
        Bitmap bmp = BitmapDecoder.decodeScaled(path, w, h, mode, null);
        if (null != bmp) return toJpeg(bmp, quality);
        // When no video frame comes back either, the bitmap overload returns null, so an
        // unreadable file ends as null rather than an exception.
        return getThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), w, h, quality, flags);
    }

    static byte[] getThumbnail(Bitmap bmp, int w, int h, int quality, int flags) {
        if (null == bmp) return null;
        if (0 != (flags & FLAG_CROP))
            return toJpeg(ThumbnailUtils.extractThumbnail(bmp, w, h), quality);
        // Only the larger side of the request, e.g. 200 for a 200x100 request, is passed to
        // scaleBitmap as the limit, whereas the crop branch gets both w and h.
        return toJpeg(BitmapDecoder.scaleBitmap(bmp, Math.max(w, h), BitmapDecoder.ScaleMode.FIT, null), quality);
    }

    private static byte[] toJpeg(Bitmap bmp, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A false result from compress gives null instead of a partial array.
        return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out) ? out.toByteArray() : null;
    }

    /**
     * A file that decodes as an image is TYPE_IMAGE; otherwise the name's MIME type decides.
     */
    static int getFileType(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the header is read and no pixels are allocated; outWidth
        // stays at zero or below when the file is not a decodable image.
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth > 0) return FileInfo.TYPE_IMAGE;
        // This guess uses only the name's extension, so video, audio and undecodable files are
        // typed by their name alone.
        String mime = (null == path) ? null : URLConnection.guessContentTypeFromName(path);
        if (null == mime) return FileInfo.TYPE_OTHER;
        if (mime.startsWith("image/")) return FileInfo.TYPE_IMAGE;
        if (mime.startsWith("video/")) return FileInfo.TYPE_VIDEO;
        return mime.startsWith("audio/") ? FileInfo.TYPE_AUDIO : FileInfo.TYPE_OTHER;
    }

    static boolean saveBitmap(Bitmap bmp, String path, int quality) {
        if (null == bmp || null == path) return false;
        try (OutputStream out = new FileOutputStream(path)) {
            // try-with-resources closes the stream whether compress succeeds or not; a failed open
            // or write returns false.
            return bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    static Bitmap load(String path) {
        // A null or missing path gives null before BitmapFactory is called.
        return FileUtils.exists(path) ? BitmapFactory.decodeFile(path) : null;
    }
}
