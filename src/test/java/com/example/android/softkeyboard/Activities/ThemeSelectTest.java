/*
 * Robolectric tests of ThemeSelect and ThemeRegistry. The list must have one row per registered
 * theme, and tapping a row's radio must save that theme in AppSettings and leave the radio checked
 * after the rows are rebound. Back must start HomeActivity with the referring_screen the screen
 * received. Each theme's preview drawable must be filled with the colour given by its keyboard
 * colour string.
 */
package com.example.android.softkeyboard.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ThemeRegistry;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.models.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeSelectTest {
    @Test
    public void rowTapAppliesThemeAndBackReturnsHome() {
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        Intent intent = new Intent().putExtra("referring_screen", 1);
        ThemeSelect activity = Robolectric.buildActivity(ThemeSelect.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.theme_list);
        assertEquals(ThemeRegistry.getThemes().size(), list.getAdapter().getCount());

        // Index 2 needs at least three themes and a row already laid out by setup.
        list.getChildAt(2).findViewById(R.id.radio).performClick();
        assertEquals(ThemeRegistry.getThemes().get(2), AppSettings.getInstance(activity).getTheme());
        // Rebinds the visible rows, so the checked state read next comes from the adapter and not
        // just from the click itself.
        shadowOf(list).populateItems();
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.radio)).isChecked());

        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("referring_screen", 0));
    }

    @Test
    public void eachThemesPictureIsTheColourItsKeyboardTakes() {
        Context context = RuntimeEnvironment.getApplication();
        for (Theme theme : ThemeRegistry.getThemes()) {
            // The accent colour id must name a drawable that is a GradientDrawable, or the cast
            // throws.
            GradientDrawable picture = (GradientDrawable) context.getDrawable(theme.getAccentColor());
            // The theme's name serves as the failure message, and the colour string is parsed with
            // Color.parseColor, so it must be in a form that method accepts.
            assertEquals(theme.getName(), Color.parseColor(context.getString(theme.getColor(false))),
                    picture.getColor().getDefaultColor());
        }
    }
}
