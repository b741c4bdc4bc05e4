// Stand-in for the Play billing library 1.x's BillingClient, which no registry here serves. With no Play Store, the
// connection always sets up (OK, later on the main thread, as the real one answers) and the purchases on the device
// are only those a test records with recordPurchaseForTesting; nothing in the app may call it, so the app runs unpaid.
package com.android.billingclient.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    public @interface BillingResponse {
        int OK = 0;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final SharedPreferences purchases;

    private BillingClient(Context context) {
        purchases = context.getApplicationContext().getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test-only: records a purchase of the given type on the device, as if the user had bought it. */
    public static void recordPurchaseForTesting(Context context, String skuType, Purchase purchase) {
        SharedPreferences preferences = new BillingClient(context).purchases;
        Set<String> recorded = new HashSet<>(preferences.getStringSet(skuType, new HashSet<String>()));
        recorded.add(purchase.getOriginalJson());
        preferences.edit().putStringSet(skuType, recorded).commit();
    }

    public void startConnection(final BillingClientStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Nothing is bound here; the real client unbinds from the Play Store service.
     */
    public void endConnection() {
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (String json : purchases.getStringSet(skuType, new HashSet<String>())) {
            try {
                list.add(new Purchase(json, ""));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public static final class Builder {
        private final Context context;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener is dropped, so no purchase update ever arrives; the real builder keeps it,
         * and its build throws without one.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context);
        }
    }
}
