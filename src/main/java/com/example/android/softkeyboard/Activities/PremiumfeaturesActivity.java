/*
 * Screen with one status line about premium ownership. The layout is set first, then AppSettings
 * is asked about the purchase, and its PurchaseCallback writes the answer into the TextView
 * whenever it arrives.
 */
package com.example.android.softkeyboard.Activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.android.softkeyboard.Helpers.AppSettings;
import com.example.android.softkeyboard.R;

/**
 * Shows whether the premium purchase is owned, as the billing query answers.
 */
public class PremiumfeaturesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        final TextView status = findViewById(R.id.premium_status);
        AppSettings.getInstance(this).queryPremiumPurchase(new AppSettings.PurchaseCallback() {
            @Override
            public void onResult(boolean hasPurchased) {
                // Until onResult runs, the view keeps whatever text the layout gives it; the final
                // local lets the callback reach that view.
                status.setText(hasPurchased ? R.string.premium_owned : R.string.premium_not_owned);
            }
        });
    }
}
