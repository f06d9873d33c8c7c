/*
 * Tests the library's file and image helpers on real files in a temporary folder. The source image
 * is a 400×200 solid red bitmap, so every size check starts from a 2:1 ratio. Other tests check
 * the rules for creating, copying, renaming and deleting files, the per-type folders under the
 * base path, that a thumbnail is found only after it has been kept, and that FileInfoCache keeps
 * uploads without a path apart.
 */
package com.galvolia.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.galvolia.api.Galvolia.FileInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class GalvoliaFilesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap bitmap() {
        // 400×200 gives the 2:1 ratio that all the expected sizes below are worked out from.
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    private String png() throws Exception {
        File f = tmp.newFile();
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private static void assertSize(int w, int h, Bitmap b) {
        assertEquals(w + "x" + h, b.getWidth() + "x" + b.getHeight());
    }

    @Test
    public void resizeImageFitsOrCrops() throws Exception {
        String src = png(), fit = tmp.getRoot() + "/fit.jpg", crop = tmp.getRoot() + "/crop.jpg";
        assertTrue(Galvolia.resizeImage(src, 100, 100, false, fit));
        assertTrue(Galvolia.resizeImage(src, 100, 100, true, crop));
        // Fitting scales 400×200 by the smaller factor, 100/400, giving 100×50. Cropping fills the
        // whole 100×100 box and cuts off the extra width.
        assertSize(100, 50, BitmapFactory.decodeFile(fit));
        assertSize(100, 100, BitmapFactory.decodeFile(crop));
    }

    @Test
    public void thumbnailsFitOrCropToTheAskedSize() throws Exception {
        // In a 50×50 box, the PNG with a last argument of 0 fits to 50×25. The bitmap with a last
        // argument of 8 comes back at the full 50×50.
        assertSize(50, 25, Galvolia.getBitmapFromBuffer(Galvolia.getThumbnail(png(), 50, 50, 50, 0)));
        assertSize(50, 50, Galvolia.getBitmapFromBuffer(Galvolia.getThumbnail(bitmap(), 50, 50, 30, 8)));
    }

    @Test
    public void fileHelpersCreateCopyRenameAndDelete() throws Exception {
        String dir = tmp.getRoot() + "/a/b", a = dir + "/a.txt", b = dir + "/b.txt", c = dir + "/c.txt";
        byte[] data = "data".getBytes(StandardCharsets.UTF_8);
        assertTrue(Galvolia.createFile(dir, "a.txt", data, false));
        // Creating a file that already exists, with the last argument false, fails instead of
        // overwriting it.
        assertFalse(Galvolia.createFile(dir, "a.txt", data, false));
        assertTrue(Galvolia.copyFile(a, b));
        assertArrayEquals(data, Files.readAllBytes(new File(b).toPath()));
        assertTrue(Galvolia.createFile(dir, "c.txt", new byte[1], false));
        // Renaming onto an existing file fails unless the last argument is true. With true, c.txt
        // is replaced and ends up holding b's data.
        assertFalse(Galvolia.renameFile(b, c, false));
        assertTrue(Galvolia.renameFile(b, c, true));
        assertArrayEquals(data, Files.readAllBytes(new File(c).toPath()));
        assertFalse(Galvolia.fileExists(b));
        Galvolia.deleteFile(c);
        assertFalse(Galvolia.fileExists(c));
    }

    @Test
    public void filePathsAndKeptThumbnailsFollowTheBasePath() throws Exception {
        try {
            Galvolia.setPath(tmp.getRoot().getPath());
        } catch (NullPointerException | UnsatisfiedLinkError e) {
            // no native core: setPath's last call (native_function) fails after the paths are set
        }
        String base = Galvolia.getBasePath();
        // Images and audio go to different folders under the base path, Images/ and Files/, and
        // the profile-thumbnail folder must already exist on disk.
        assertEquals(base + "Images/", Galvolia.getFilePath(FileInfo.TYPE_IMAGE));
        assertEquals(base + "Files/", Galvolia.getFilePath(FileInfo.TYPE_AUDIO));
        assertTrue(new File(Galvolia.getFilePath(FileInfo.TYPE_PROFILETHUMBNAIL)).isDirectory());

        String src = png();
        // With false, nothing exists yet, so the result is null. The call with true produces a
        // thumbnail, after which a plain lookup finds it.
        assertNull(Galvolia.getThumbnailBitmap(src, false));
        assertNotNull(Galvolia.getThumbnailBitmap(src, true));
        assertNotNull(Galvolia.getThumbnailBitmap(src, false));
    }

    @Test
    public void uploadsWithoutAPathAreKeptApartByMessageId() {
        FileInfoCache cache = new FileInfoCache();
        FileInfo first = cache.getOrCreateFileInfo(null, 1, FileInfo.MODE_UPLOAD, 0, 0, null, null, null);
        // Neither request has a path, so only the message ids 1 and 2 tell them apart, and each
        // must get its own FileInfo.
        assertNotSame(first, cache.getOrCreateFileInfo(null, 2, FileInfo.MODE_UPLOAD, 0, 0, null, null, null));
    }

    @Test
    public void fileInfoPathFollowsAChangedFilePath() {
        FileInfo fi = new FileInfo();
        fi.filePath = "/data/in.jpg";
        // getPath follows filePath each time it is called, rather than keeping the first value it
        // saw.
        assertEquals("/data/in.jpg", fi.getPath());
        fi.filePath = "/data/out.jpg";
        assertEquals("/data/out.jpg", fi.getPath());
    }
}
