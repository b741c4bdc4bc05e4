/*
 * Theme picker screen: ThemeListAdapter fills the list and is given this activity, and applyTheme
 * stores a chosen Theme through AppSettings. Leaving, by back or by the toolbar arrow, goes
 * through onBackPressed. That runs the default back handling and then starts HomeActivity in a new
 * task, passing on the referring_screen extra this screen received.
 */
package com.example.android.softkeyboard.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.models.Theme;
import com.example.android.softkeyboard.pager.ThemeListAdapter;

/**
 * Lists the themes; a tapped row becomes the keyboard's theme. Back and the toolbar arrow return
 * to HomeActivity on the tab it came from.
 */
public class ThemeSelect extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Themes");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        ((ListView) findViewById(R.id.theme_list)).setAdapter(new ThemeListAdapter(this));
    }

    public void applyTheme(Theme theme) {
        AppSettings.getInstance(this).setTheme(theme);
    }

    @Override
    public void onBackPressed() {
        // The default back handling always runs first, and HomeActivity is started after it in
        // every case.
        super.onBackPressed();
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // When this screen was opened without the extra, 0 is passed on.
        homeIntent.putExtra("referring_screen", getIntent().getIntExtra("referring_screen", 0));
        // setFlags replaces any earlier flags, then NO_ANIMATION is added so the return to Home
        // runs with no transition.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar arrow reuses the back handling; the item still goes to super, and its
            // result is returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
