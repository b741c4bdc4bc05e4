/*
 * Holds the selectable keyboard themes in a static list, built once in display order, and exposes
 * darkTheme and premiumTheme as fields. findTheme returns the first theme whose matches accepts
 * the given name and falls back to the first entry. That fallback gives AppSettings a theme even
 * for an unknown stored name. getThemes returns the list object itself, so changes made by callers
 * change the registry.
 */
package com.example.android.softkeyboard.Helpers;

import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.models.Theme;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeRegistry {
    private static ArrayList<Theme> themes = new ArrayList<>();
    public static Theme darkTheme,premiumTheme;

    static {
        // Added first on purpose: index 0 is findTheme's fallback, so reordering changes what
        // unknown names resolve to.
        darkTheme = new Theme("dark", R.string.setting_theme_title_1,
                null, R.string.app_theme_name_1, R.drawable.photo_dark);
        themes.add(darkTheme);
        premiumTheme = new Theme("premium", R.string.setting_theme_title_177,
                null, R.string.app_theme_name_177, R.drawable.photo_premium);
        themes.add(premiumTheme);
        themes.add(new Theme("futuristic", R.string.setting_theme_title_2,
                null, R.string.app_theme_name_2, R.drawable.photo_futuristic));
        themes.add(new Theme("black", R.string.setting_theme_title_black,
                Arrays.asList("greyscale"), R.string.app_theme_name_black, R.drawable.photo_black));
        themes.add(new Theme("cobalt", R.string.setting_theme_title_cobalt,
                Arrays.asList("sky"), R.string.app_theme_name_cobalt, R.drawable.photo_cobalt));
        themes.add(new Theme("red", R.string.setting_theme_title_178,
                null, R.string.app_theme_name_178, R.drawable.photo_red));
        themes.add(new Theme("autumn", R.string.setting_theme_title_autumn,
                null, R.string.app_theme_name_autumn, R.drawable.photo_autumn));
        themes.add(new Theme("shadow", R.string.setting_theme_title_shadow,
                Arrays.asList("sharp"), R.string.app_theme_name_shadow, R.drawable.photo_shadow));
        themes.add(new Theme("funky", R.string.setting_theme_title_4,
                null, R.string.app_theme_name_4, R.drawable.photo_funky));
        themes.add(new Theme("classic", R.string.setting_theme_title_5,
                null, R.string.app_theme_name_5, R.drawable.photo_classic));
        themes.add(new Theme("serene", R.string.setting_theme_title_serene,
                null, R.string.app_theme_name_serene, R.drawable.photo_serene));
        themes.add(new Theme("green", R.string.setting_theme_title_green,
                Arrays.asList("acid"), R.string.app_theme_name_green, R.drawable.photo_green));
        themes.add(new Theme("ascend", R.string.setting_theme_title_ascend,
                null, R.string.app_theme_name_ascend, R.drawable.photo_ascend));
        themes.add(new Theme("bluegreen", R.string.setting_theme_title_bluegreen,
                Arrays.asList("cool","water"), R.string.app_theme_name_bluegreen, R.drawable.photo_bluegreen));
        themes.add(new Theme("night", R.string.setting_theme_title_night,
                null, R.string.app_theme_name_night, R.drawable.photo_night));
        themes.add(new Theme("haunted", R.string.setting_theme_title_haunted,
                null, R.string.app_theme_name_haunted, R.drawable.photo_haunted));

    }

    /**
     * Linear scan in list order; if two themes match the same name, the earlier one wins.
     */
    public static Theme findTheme(String theme){
        for(int i = 0; i<themes.size(); i++){
            if(themes.get(i).matches(theme)){
                return themes.get(i);
            }
        }
        return themes.get(0);
    }

    public static ArrayList<Theme> getThemes() {
        return themes;
    }
}
