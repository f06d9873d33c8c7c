package com.galvolia.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Init without the native core: libgalvolia.so is moved away while Galvolia loads it. The other
 * graphics mode gives this class its own sandbox, so JNIAPI tries the load here afresh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeCoreMissingTest {
    @Test
    public void initFailsWithoutLibrary() {
        // java.library.path is used as one directory, so this finds the library only while the
        // property holds a single entry.
        File lib = new File(System.getProperty("java.library.path"), System.mapLibraryName("galvolia"));
        File away = new File(lib.getPath() + ".away");
        assertTrue(lib.renameTo(away));
        try {
            assertFalse(Galvolia.initEx(RuntimeEnvironment.getApplication()));
        } finally {
            // Put back even when the assertion fails, since other test classes load the library
            // from this same place.
            assertTrue(away.renameTo(lib));
        }
    }
}
