/*
 * Lists the generated binding classes in the directory holding ActivityMainBinding's class file.
 * It calls each class's static inflate(LayoutInflater, ViewGroup, boolean) by reflection, using a
 * context themed with AppTheme. A layout whose views no longer match its binding fails inside
 * inflate. attachToParent is false, so the FrameLayout only supplies layout parameters.
 */
package io.ixvabex.shield.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import androidx.viewbinding.ViewBinding;

import io.ixvabex.shield.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

/** Every layout matches its binding class: each binding's inflate finds all its views with their types. */
@RunWith(RobolectricTestRunner.class)
public class LayoutBindingTest {
    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // This needs the classes as plain files in a directory, since the class file's URI is
        // turned into a File.
        File dir = new File(ActivityMainBinding.class.getResource("ActivityMainBinding.class").toURI()).getParentFile();
        int count = 0;
        for (String name : dir.list()) {
            if (!name.endsWith("Binding.class")) continue;
            Class<?> type = Class.forName("io.ixvabex.shield.databinding." + name.replace(".class", ""));
            Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            ViewBinding binding = (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(context), false);
            assertNotNull(name, binding.getRoot());
            count++;
        }
        // The exact count catches a binding added or lost without this number being raised to
        // match.
        assertEquals(57, count);
    }
}
