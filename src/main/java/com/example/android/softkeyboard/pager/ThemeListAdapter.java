/*
 * A list adapter over ThemeRegistry's themes with one row per theme showing its display name, a
 * preview image and a radio button. The radio is checked only on the row whose theme name matches
 * the theme saved in AppSettings. Tapping the image or the radio passes that theme to the hosting
 * ThemeSelect activity and refreshes the list so every radio is rechecked against the saved theme.
 * The Context given to the constructor must be a ThemeSelect, because selection casts it.
 */
package com.example.android.softkeyboard.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.android.softkeyboard.Activities.ThemeSelect;
import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.Helpers.ThemeRegistry;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.models.Theme;

import java.util.ArrayList;

public class ThemeListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Read once when the adapter is created; themes added to the registry afterwards do not
     * appear.
     */
    private ArrayList<Theme> themes = ThemeRegistry.getThemes();
    private LayoutInflater inflater;
    private AppSettings settings;

    public ThemeListAdapter(Context context)
    {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        settings = AppSettings.getInstance(this.context);
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int i) {
        return themes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A fresh row is inflated on every call instead of reusing the passed-in view, so no state
        // carries over between positions.
        view = inflater.inflate(R.layout.theme_list_item,null);

        String displayName = themes.get(position).getDisplayName();

        TextView name = (TextView) view.findViewById(R.id.theme_name);
        name.setText(displayName);

        ImageView img = (ImageView) view.findViewById(R.id.img);

        // getAccentColor is passed as a drawable resource id, not as a color value.
        img.setImageResource(themes.get(position).getAccentColor());

        final RadioButton radio = (RadioButton) view.findViewById(R.id.radio);

        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTheme(position);
            }
        });

        radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTheme(position);
            }
        });

        // Selection is decided by name, the same way ThemesCardFragment compares themes.
        if(!themes.get(position).getName().equals(settings.getTheme().getName())){
            radio.setChecked(false);
        }else{
            radio.setChecked(true);
        }

        return view;
    }

    private void selectTheme(int position) {
        ((ThemeSelect)context).applyTheme(themes.get(position));
        // Makes the list call getView again, so each radio is recomputed from settings.getTheme().
        notifyDataSetChanged();
    }
}
