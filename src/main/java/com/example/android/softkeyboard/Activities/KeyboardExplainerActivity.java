/*
 * Shows a screen explaining how to test the keyboard, filling numbered instruction lines from
 * formatted string resources, and sends Back and up to HomeActivity on the tab it was opened from.
 */
package com.example.android.softkeyboard.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.softkeyboard.R;

public class KeyboardExplainerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_explainer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        getSupportActionBar().setTitle("");

        TextView title = findViewById(R.id.explain_title);
        title.setText(getString(R.string.test_your_keyboard_title, getString(R.string.app_name)));
        int step = 3;
        // The first line gets no number prefix; the numbers of the later lines start from step.
        String step1Text = getString(R.string.what_to_type, getString(R.string.keyboard_name),
                getString(R.string.english), getString(R.string.transliterated));
        TextView step1 = findViewById(R.id.step1);
        step1.setText(step1Text);

        // These two literals never match, so the condition always holds and step becomes 2: step2
        // reads "2. …" and step3 reads "3. …".
        if (!"tigrinya".equals("malayalam")) {
            step = 2;
        }
        String textStep2 = getString(R.string.keyboard_instruction, getString(R.string.keyboard_name));
        TextView step2 = findViewById(R.id.step2);
        step2.setText(step + ". " + textStep2);

        View steps = findViewById(R.id.steps);
        // The steps container is hidden even though its texts were filled above.
        steps.setVisibility(View.GONE);

        String step3Text = getString(R.string.enjoy_your_keyboard);
        TextView step3 = findViewById(R.id.step3);
        step3.setText((step + 1) + ". " + step3Text);
    }

    @Override
    public void onBackPressed() {
        // Same hand-back as AboutUs: finish, then reopen HomeActivity on the incoming
        // referring_screen, default 0.
        super.onBackPressed();
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.putExtra("referring_screen", getIntent().getIntExtra("referring_screen", 0));
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(homeIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
