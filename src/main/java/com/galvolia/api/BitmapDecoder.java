/*
 * Decodes image files and resources into ARGB_8888 bitmaps, sized either to an exact width and
 * height or to a bound on the longest side, in CROP (fill and trim) or FIT (keep the whole image)
 * mode. File decoding reads the bounds first and derives an inSampleSize from calculateSampleSize
 * for a cheap coarse decode. fitBitmap then redraws the result through cropSourceRect and
 * fitTargetRect onto a new canvas at the final size. A caller's DecodeOptions gets the source size
 * and MIME type first, and fitBitmap later overwrites the size.
 */
package com.galvolia.api;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Memory-efficient bitmap decoder utility for loading and scaling images.
 * <p>
 * Supports crop and fit scaling modes, with optional DecodeOptions for tracking
 * decoded image metadata (dimensions, MIME type, scaled state).
 * </p>
 */
public final class BitmapDecoder {

    /**
     * Scaling mode enum for controlling how images are resized.
     */
    public static final class ScaleMode {
        /** Fill the target dimensions, cropping if necessary to maintain aspect ratio. */
        public static final int CROP = 1;

        /** Fit the image within the target dimensions, maintaining aspect ratio. */
        public static final int FIT = 2;

        private static final int[] MODES = {CROP, FIT};
        public static int[] values() {
            // Hands out a copy so callers cannot change the shared MODES array.
            return MODES.clone();
        }
    }

    /**
     * Container for image metadata options.
     * <p>
     * This class tracks information about a decoded bitmap, including its
     * dimensions, MIME type, and whether it was scaled during decoding.
     * </p>
     */
    public static final class DecodeOptions {
        /** Width of the decoded image in pixels (0 if not decoded). */
        public int width = 0;

        /** Height of the decoded image in pixels (0 if not decoded). */
        public int height = 0;

        /** MIME type of the image (e.g., "image/jpeg") or null if unknown. */
        public String mimeType = null;

        /** Whether the image was scaled during decoding. */
        public boolean scaled = false;
    }


    /**
     * Passes target_dim 0, so decodeFile skips its longest-side step and uses target_width and
     * target_height as given.
     */
    public static Bitmap decodeScaled(String path, int target_width, int target_height, int target_mode, DecodeOptions options) {
        return decodeFile(path, target_width, target_height, 0, target_mode, options);
    }

    public static Bitmap decodeBounded(String path, int target_dim, int target_mode, DecodeOptions options) {
        return decodeFile(path, 0, 0, target_dim, target_mode, options);
    }

    /**
     * Shrinks an already-decoded bitmap so its longer side is at most target_dim, keeping the
     * aspect ratio; e.g. 2000x1000 with target_dim 500 gives scale 0.25 and a 500x250 result.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int target_dim, int target_mode, DecodeOptions options) {
        int src_height = bitmap.getHeight();
        int src_width = bitmap.getWidth();
        int maxsize = src_height;

        if (src_width > maxsize)
            maxsize = src_width;

        // These source values survive only when the bitmap is returned unchanged; fitBitmap
        // overwrites width, height and scaled.
        if (options != null) {
            options.height = src_height;
            options.width = src_width;
            options.mimeType = null;
            options.scaled = false;
        }

        float scale = ((float) target_dim) / maxsize;
        // A scale of 0.999 or more means no shrink is needed. FIT then returns the input bitmap
        // itself, while CROP still draws a new copy at the source size.
        if (scale < 0.999) {
            src_height = (int) (src_height * scale);
            src_width = (int) (src_width * scale);
        } else {
            if (target_mode == ScaleMode.FIT)
                return bitmap;
        }

        return fitBitmap(bitmap, src_width, src_height, target_mode, options);
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight, which choose the
     * sample size for the pixel decode. No fitBitmap pass follows, so the result is only
     * subsampled.
     */
    public static Bitmap decodeResource(Resources res, int resId, int target_width, int target_height, int target_mode) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, target_width, target_height, target_mode);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Decode errors in the bounds pass are swallowed and show up as a non-positive outWidth or
     * outHeight, which returns null.
     */
    public static Bitmap decodeFile(String filepath, int target_width, int target_height, int target_dim, int target_mode, DecodeOptions options) {
        final BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        try {
            BitmapFactory.decodeFile(filepath, bmpOptions);
        } catch (Exception e) {
            e.getMessage();
        }

        if (bmpOptions.outWidth <= 0 || bmpOptions.outHeight <= 0)
            return null;

        if (options != null) {
            options.height = bmpOptions.outHeight;
            options.width = bmpOptions.outWidth;
            options.mimeType = bmpOptions.outMimeType;
            options.scaled = false;
        }

        bmpOptions.inJustDecodeBounds = false;
        bmpOptions.inDither = false;
        bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // when set, the decoded bitmap is returned without a further fit pass
        boolean useDecoded = false;

        // Targets become the file size times target_dim over the longer side; e.g. 4000x3000 with
        // target_dim 1000 gives 1000x750. A file that already fits keeps its own size, and FIT
        // then skips the redraw.
        if (target_dim > 0) {

            int maxsize = (bmpOptions.outWidth);
            if (bmpOptions.outHeight > maxsize)
                maxsize = bmpOptions.outHeight;

            float scale = ((float) target_dim) / maxsize;
            target_height = bmpOptions.outHeight;
            target_width = bmpOptions.outWidth;

            if (scale < 0.999) {
                target_height = (int) (bmpOptions.outHeight * scale);
                target_width = (int) (bmpOptions.outWidth * scale);
            } else {
                if (target_mode == ScaleMode.FIT)
                    useDecoded = true;
            }
        }

        // For 4000x3000 to 1000x750 in FIT the aspects are equal, so the height branch gives
        // 3000/750 = 4.
        bmpOptions.inSampleSize = calculateSampleSize(bmpOptions.outWidth, bmpOptions.outHeight, target_width, target_height, target_mode);
        Bitmap bmp = BitmapFactory.decodeFile(filepath, bmpOptions);

        if (useDecoded)
            return bmp;

        return fitBitmap(bmp, target_width, target_height, target_mode, options);
    }

    /**
     * A null source, such as a failed decode, passes through as null. The new bitmap takes
     * destRect's size, which in FIT mode can be smaller than the target on one axis.
     */
    private static Bitmap fitBitmap(Bitmap src, int target_width, int target_height, int target_mode, DecodeOptions options) {
        if (null == src)
            return null;

        if (options != null) {
            options.height = target_height;
            options.width = target_width;
            options.scaled = true;
        }

        Rect sourceRect = cropSourceRect(src.getWidth(), src.getHeight(), target_width, target_height, target_mode);
        Rect destRect = fitTargetRect(src.getWidth(), src.getHeight(), target_width, target_height, target_mode);

        Bitmap bmp = Bitmap.createBitmap(destRect.width(), destRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(src, sourceRect , destRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return bmp;
    }

    /**
     * FIT divides along the side that limits the fit, so the whole image stays at or above target
     * scale. CROP divides along the other side, so the short side still covers the target. Integer
     * division rounds down, e.g. 4000/1500 gives 2.
     */
    public static int calculateSampleSize(int oW, int oH, int rW, int rH, int target_mode) {
        final float Ratio = (float) oW / oH;
        final float ReqRatio = (float) rW / rH;

        if (target_mode == BitmapDecoder.ScaleMode.FIT) {
            if (Ratio > ReqRatio) {
                return oW / rW;
            }
            return oH / rH;
        }

        if (Ratio > ReqRatio) {
            return oH / rH;
        }
        return oW / rW;
    }

    /**
     * CROP takes the centered source region with the target aspect; e.g. source 1000x500 into
     * 300x300 gives width 500 at offset 250, Rect(250, 0, 750, 500). Other modes use the whole
     * source.
     */
    private static Rect cropSourceRect(int oW, int oH, int rW, int rH, int target_mode) {
        if (target_mode != BitmapDecoder.ScaleMode.CROP) {
            return new Rect(0, 0, oW, oH);
        }

        final float Ratio = (float) oW / oH;
        final float ReqRatio = (float) rW / rH;

        if (Ratio > ReqRatio) {
            int origW = (int) (oH * ReqRatio);
            int diffW = (oW - origW) / 2;
            return new Rect(diffW, 0, origW + diffW, oH);

        } else {
            int origH = (int) (oW / ReqRatio);
            int diffH = (oH - origH) / 2;
            return new Rect(0, diffH, oW, origH + diffH);
        }
    }

    /**
     * FIT shrinks the target on one axis to keep the source aspect; e.g. 1000x500 into 400x400
     * gives Rect(0, 0, 400, 200). Other modes fill the whole target.
     */
    private static Rect fitTargetRect(int oW, int oH, int rW, int rH, int target_mode) {
        if (target_mode != BitmapDecoder.ScaleMode.FIT) {
            return new Rect(0, 0, rW, rH);
        }

        final float Ratio = (float) oW / oH;
        final float ReqRatio = (float) rW / rH;

        if (Ratio > ReqRatio) {
            int origH = (int) (rW / Ratio);
            return new Rect(0, 0, rW, origH);

        } else {
            int origW = (int) (rH * Ratio);
            return new Rect(0, 0, origW, rH);
        }
    }
}
