/*
 * A pager card with two actions that each log an analytics event first: rating the app through
 * AppRater with this package name, and sharing a text/plain message that ends with the app's Play
 * Store link.
 */
package com.example.android.softkeyboard.cards;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.example.android.softkeyboard.Helpers.AnalyticsHelper;
import com.example.android.softkeyboard.Helpers.AppRater;
import com.example.android.softkeyboard.R;

public class RateShareFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.rateshare_fragment, container, false);

        v.findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_rate_us_clicked");
                // The package name identifies the app being rated.
                AppRater.rateApp(getContext(), getContext().getPackageName(), null, false);
            }
        });

        v.findViewById(R.id.share_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.getInstance(getContext()).logSimpleEvent("card_share_clicked");

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The share body is the share_intent_body string, a blank line, then the store
                // link built by appending this package name.
                String shareBody=getResources().getString(R.string.share_intent_body) + "\n\nhttps://play.google.com/store/apps/details?id="+ getContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.setType("text/plain");
                // The ACTION_SEND intent is started directly, without wrapping it in a chooser.
                startActivity(shareIntent);

            }
        });

        // The like_board string is formatted with the app name and then parsed as HTML, so markup
        // in the resource shows as styled text.
        Spanned text = HtmlCompat.fromHtml(getString(R.string.like_board, getString(R.string.app_name)), HtmlCompat.FROM_HTML_MODE_LEGACY);

        TextView tv = (TextView) v.findViewById(R.id.description);
        tv.setText(text);

        return v;
    }
}
