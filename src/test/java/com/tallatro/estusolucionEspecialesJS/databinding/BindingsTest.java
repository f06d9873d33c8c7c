/*
 * Loads every generated Binding class found in the compiled output and inflates each one with a
 * real AppCompatActivity's inflater. Any layout that fails to inflate under Robolectric then fails
 * the test under the binding's name.
 */
package com.tallatro.estusolucionEspecialesJS.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // The folder is relative to the working directory. list returns null when the folder is
        // missing, which the assertion below catches.
        String[] files = new File("target/classes/com/tallatro/estusolucionEspecialesJS/databinding")
                .list((dir, name) -> name.endsWith("Binding.class"));
        // More than 40 files are required, so a partly built or empty folder does not pass.
        assertTrue(files != null && files.length > 40);
        for (String file : files) {
            Class<?> c = Class.forName(getClass().getPackage().getName() + "." + file.replace(".class", ""));
            ViewBinding binding;
            try {
                try {
                    binding = (ViewBinding) c.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                } catch (NoSuchMethodException e) {
                    // A binding without the one-argument inflate gets a detached FrameLayout as
                    // its parent, with attachToParent false.
                    binding = (ViewBinding) c.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                            .invoke(null, inflater, new FrameLayout(activity), false);
                }
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so that the message names both the binding and
                // the inflation error itself.
                throw new AssertionError(c.getSimpleName() + ": " + e.getCause(), e.getCause());
            }
            assertNotNull(c.getSimpleName(), binding.getRoot());
        }
    }
}
