// Stand-in for the Play billing library 1.x's Purchase, which no registry here serves: a purchase read from its JSON,
// as the Play Store hands it over.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    private final String originalJson;
    private final JSONObject parsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        // The signature is dropped; the real Purchase keeps it for getSignature.
        originalJson = jsonPurchaseInfo;
        parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        /**
         * There is no getResponseCode here, unlike the real result.
         */
        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
