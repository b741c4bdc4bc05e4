/*
 * Keeps the keyboard's settings in one process-wide object backed by the private "SETTINGS" shared
 * preferences file. getInstance builds the object on the application context, and the constructor
 * runs loadSettings. loadSettings caches the typing, feedback, theme, prediction and ad values in
 * fields, mirrors most of them to analytics user properties, and starts a consent refresh. Setters
 * for cached values update the field and write through to preferences, and most of them also log
 * analytics. Onboarding, voice and sticker flags are read from preferences on every call. Ad
 * decisions combine cached fields with Firebase Remote Config values read at the moment of the
 * call.
 */
package com.example.android.softkeyboard.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.crashlytics.android.Crashlytics;
import com.example.android.softkeyboard.R;
import com.example.android.softkeyboard.models.Theme;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.List;
import java.util.UUID;

public class AppSettings {

    /**
     * SKU that queryPremiumPurchase looks for among the in-app purchases; finding it turns
     * manglish on.
     */
    public static String premiumThemeKey = "premium_theme";

    private boolean insertSpace;
    private boolean vibrate;
    private boolean sound;
    private boolean autoReplace;
    private boolean revertWord;
    private boolean smartPrediction;
    private boolean englishPrediction;
    private boolean whatsNew;
    private Theme theme;
    private int vibrateLevel,soundLevel;
    private boolean keyBorder,manglish, nonPersonalAds;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Created lazily by getInstance and shared by every caller that goes through it.
     */
    private static AppSettings instance = null;
    private boolean manglishMode;

    public void setConsentFlag(boolean consentFlag) {
        this.consentFlag = consentFlag;
    }

    /**
     * Starts false; loadSettings sets it from the consent SDK's cached "EEA or unknown" location,
     * and the update callback there refreshes it later. While it is false, shouldUseNonPersonalAds
     * always returns false.
     */
    private boolean consentFlag = false;

    public boolean hasLegacyManglishSet() {
        return legacyManglishSet;
    }

    /**
     * True only when "pref_manglish" already existed at load time, so callers can tell a stored
     * value from the default of true.
     */
    private boolean legacyManglishSet = false;

    public void setDataVersion(String version){
        // commit writes synchronously, so the version is on disk when this returns.
        preferences.edit().putString("data_version", version).commit();
    }
    public String getDataVersion(){
        // Returns "default" until setDataVersion has stored a value.
        return preferences.getString("data_version", "default");
    }


    /**
     * The literal "default" marks a missing id; on first call a random UUID replaces it and is
     * committed, so later calls and app restarts return the same id.
     */
    public String getUniqueId(){
        String id = preferences.getString("unique_id", "default");
        if(id.equals("default")){
            id = UUID.randomUUID().toString();
            preferences.edit().putString("unique_id", id).commit();
        }
        return id;
    }

    public Theme getTheme(){
        return theme;
    }


    /**
     * synchronized so that two racing first calls still build one instance; the application
     * context keeps the singleton from holding onto a shorter-lived context.
     */
    public static synchronized AppSettings getInstance(Context context){
        if(instance==null){
            instance = new AppSettings(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isInsertSpace() {
        return insertSpace;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isAutoReplace() {
        return autoReplace;
    }

    public boolean isRevertWord() {
        return revertWord;
    }

    public int getVibrateLevel() {
        return vibrateLevel;
    }

    public int getSoundLevel() {
        return soundLevel;
    }

    public boolean isSmartPrediction() {
        return smartPrediction;
    }

    public boolean isManglish(){
        return manglish;
    }

    /**
     * Three-way decision: no consent flag means false, a stored user choice wins next, and
     * otherwise the Remote Config default is read at call time. Example: consentFlag true and the
     * user never chose, with "prefer_non_personal_ads_default" true, gives true.
     */
    public boolean shouldUseNonPersonalAds(){
        if(!consentFlag){
            return false;
        }
        if(nonPersonalSet){
            return nonPersonalAds;
        }
        else
        {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            return config.getBoolean("prefer_non_personal_ads_default");
        }
    }

    /**
     * Becomes true when "pref_non_personal" is found at load time or once setNonPersonalAds runs;
     * until then the Remote Config default decides.
     */
    private boolean nonPersonalSet= false;

    public void setManglish(boolean manglish){
        // Logs no analytics and commits synchronously; queryPremiumPurchase calls this with the
        // purchase result.
        this.manglish = manglish;
        editor = preferences.edit();
        editor.putBoolean("pref_manglish", this.manglish);
        editor.commit();
    }

    public void setNonPersonalAds(boolean nonPersonalAds){
        this.nonPersonalAds = nonPersonalAds;
        // Marks the choice as explicit so shouldUseNonPersonalAds stops falling back to Remote
        // Config.
        this.nonPersonalSet = true;
        editor = preferences.edit();
        editor.putBoolean("pref_non_personal", this.nonPersonalAds);
        editor.commit();
    }

    public boolean isStickerClicked(){
        return preferences.getBoolean("pref_sticker_clicked", false);
    }

    public boolean isMicHighlighted(){
        // Defaults to true, unlike the other flags read here.
        return preferences.getBoolean("pref_mic_highlighted", true);
    }

    public boolean isVoiceCompleted(){
        return preferences.getBoolean("pref_voice_completed", false);
    }

    public void markVoiceCompleted(){
        // apply writes to disk in the background, but later reads through the same preferences
        // already see the new value.
        preferences.edit().putBoolean("pref_voice_completed", true).apply();
    }

    public boolean isVoiceShared(){
        return preferences.getBoolean("pref_voice_shared", false);
    }

    public void setStickerClicked(boolean clicked){
        preferences.edit().putBoolean("pref_sticker_clicked", clicked).apply();
    }

    public void setMicHighlighted(boolean highlighted){
        preferences.edit().putBoolean("pref_mic_highlighted", highlighted).apply();
    }

    /**
     * Every gate must pass. The manglish check runs first, so the Remote Config lookups in the
     * later gates are skipped while manglish is on.
     */
    public boolean shouldShowAd(){
        if(isManglish()) {
            return false;
        }
        if(!isInstallAgeSatisfied()){
            return false;
        }
        if(!isAdCapSatisfied()){
            return false;
        }
        return true;
    }

    /**
     * Receives the manglish state that queryPremiumPurchase ends up with.
     */
    public interface PurchaseCallback{
        public void onResult(boolean success);
    }

    /**
     * Compares whole minutes since first install with "minutes_before_showing_ads"; a value of 0
     * or less turns the gate off. If the package lookup fails, the exception goes to Crashlytics
     * and the gate passes.
     */
    private boolean isInstallAgeSatisfied(){
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        long minAge = config.getLong("minutes_before_showing_ads");
        if(minAge>0){
            try {
                long installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                // Integer division truncates; for example, 59.9 minutes counts as 59, so with a
                // minimum of 60 the ad is still held back.
                long age = (System.currentTimeMillis() - installTime)/(1000*60);
                if(age<minAge){
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Passes when capping is off or no ad time is recorded (0). Otherwise it needs at least
     * "minutes_bw_interstitial_ads" whole minutes since the last ad; for example, 10 minutes
     * against a limit of 15 returns false.
     */
    private boolean isAdCapSatisfied(){
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        boolean isCappingEnabled = config.getBoolean("enable_device_capping");
        if(!isCappingEnabled){
            return true;
        }
        if(lastAdShownAt != 0) {
            long age = (System.currentTimeMillis() - lastAdShownAt) / (1000 * 60);
            long interAdCapLimit = config.getLong("minutes_bw_interstitial_ads");
            if (age < interAdCapLimit) {
                return false;
            }
        }
        return true;
    }
    /**
     * Epoch milliseconds, compared against System.currentTimeMillis; restored from
     * "pref_last_ad_shown_at", with 0 meaning none recorded.
     */
    private long lastAdShownAt = 0;

    /**
     * The value must come from the same clock as System.currentTimeMillis for the cap arithmetic
     * in isAdCapSatisfied to hold.
     */
    public void setLastAdShownAt(long lastAdShownAt) {
        this.lastAdShownAt = lastAdShownAt;
        preferences.edit().putLong("pref_last_ad_shown_at", this.lastAdShownAt).apply();
    }

    public boolean isVoiceSupported(){
        return preferences.getBoolean("pref_voice_support",false);
    }

    public void setVoiceSupported(boolean voiceSupported){
        preferences.edit().putBoolean("pref_voice_support",voiceSupported).apply();
    }

    /**
     * Stored under its own key, independent of "pref_voice_support"; neither setter changes the
     * other flag.
     */
    public boolean isVoiceNotSupported(){
        return preferences.getBoolean("pref_voice_not_support",false);
    }

    public void setVoiceNotSupported(boolean voiceNotSupported){
        preferences.edit().putBoolean("pref_voice_not_support",voiceNotSupported).apply();
    }

    /**
     * The local completion flag is checked first, so the Remote Config "show_voice_share" value is
     * read only after voice is completed.
     */
    public boolean shouldShowVoiceShare(){
        if(isVoiceCompleted()){
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            boolean enabled = remoteConfig.getBoolean("show_voice_share");
            return enabled;
        }
        else
            return false;
    }

    public void setManglishMode(boolean manglishMode) {
        this.manglishMode = manglishMode;
        // Uses apply, unlike the commit used by most other cached setters.
        preferences.edit().putBoolean("manglish_mode", manglishMode).apply();
    }

    public boolean isManglishMode(){
        return manglishMode;
    }

    /**
     * The constructor is public, so an object built here is separate from the singleton, and its
     * cached fields do not see changes made through getInstance.
     */
    public AppSettings(Context context){
        this.context = context;
        preferences = context.getSharedPreferences("SETTINGS",Context.MODE_PRIVATE);
        // All cached fields get their values here; the getters return defaults of the Java type
        // only if this has not run.
        loadSettings();
    }

    public void setSound(boolean sound) {
        // Same order as the other analytics-logged setters: report the user property and event,
        // update the field, then commit synchronously.
        AnalyticsHelper.getInstance(context).setUserProperty("sound", sound ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "sound", String.valueOf(sound));
        this.sound = sound;
        editor = preferences.edit();
        editor.putBoolean("sound", this.sound);
        editor.commit();
    }

    /**
     * Previews feedback at the stored levels, and only for channels that are on; progress goes to
     * playKeySound as its second argument.
     */
    public void notifyLevelChanged(int progress){
        if(isSound()){
            FeedbackManager.getInstance(context).playKeySound(getSoundLevel(), progress);
        }
        if(isVibrate()){
            FeedbackManager.getInstance(context).vibrate(getVibrateLevel());
        }
    }

    public boolean isKeyBorder() {
        return keyBorder;
    }

    public int getCurrentLevel(){
        // ProgressTracker.advanceProgress reads and rewrites this index; 0 means no onboarding
        // step has been passed.
        return preferences.getInt("current_level", 0);
    }

    public void setCurrentLevel(int level){
        editor = preferences.edit();
        editor.putInt("current_level", level);
        editor.apply();
    }

    public int getCountSoFar (){
        return preferences.getInt("COUNT_SO_FAR", 0);
    }

    /**
     * Builds a new BillingClient per call. On successful setup it scans INAPP purchases for
     * premiumThemeKey, stores the result through setManglish, and ends the connection. The
     * callback gets isManglish() in every path, so on failure or disconnect it reports the
     * previously stored value.
     */
    public void queryPremiumPurchase(final PurchaseCallback callback){
        final BillingClient billingClient = BillingClient.newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

                    }
                }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // On any other response code manglish keeps its stored value, and the callback
                // below reports that value.
                if(responseCode == BillingClient.BillingResponse.OK){
                    Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    boolean isPremiumPurchased = false;
                    List<Purchase> purchases = result.getPurchasesList();
                    // A null purchase list counts as no premium purchase.
                    if(purchases!=null){
                        for(Purchase purchase: purchases){
                            if(purchase.getSku().equals(premiumThemeKey)){
                                isPremiumPurchased = true;
                                break;
                            }
                        }
                    }
                    // Overwrites manglish either way, so a successful query with no matching SKU
                    // turns manglish off.
                    setManglish(isPremiumPurchased);
                    billingClient.endConnection();
                }
                if(callback!=null){
                    callback.onResult(isManglish());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if(callback!=null){
                    callback.onResult(isManglish());
                }

            }
        });
    }


    public void setVibrateLevel(int vibrateLevel) {
        AnalyticsHelper.getInstance(context).setUserProperty("vibrate_level", String.valueOf(vibrateLevel));
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "vibrate_level", String.valueOf(vibrateLevel));
        this.vibrateLevel = vibrateLevel;
        editor = preferences.edit();
        editor.putInt("vibrate_level", this.vibrateLevel);
        editor.commit();
    }

    public void setSoundLevel(int soundLevel) {
        AnalyticsHelper.getInstance(context).setUserProperty("sound_level", String.valueOf(soundLevel));
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "sound_level", String.valueOf(soundLevel));
        this.soundLevel = soundLevel;
        editor = preferences.edit();
        editor.putInt("sound_level", this.soundLevel);
        editor.commit();
    }

    public void setVibrate(boolean vibrate) {
        AnalyticsHelper.getInstance(context).setUserProperty("vibrate", vibrate ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "vibrate", String.valueOf(vibrate));
        this.vibrate = vibrate;
        editor = preferences.edit();
        editor.putBoolean("vibrate", this.vibrate);
        editor.commit();
    }

    public void setRevertWord(boolean revertWord) {
        AnalyticsHelper.getInstance(context).setUserProperty("revert_word", revertWord ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "revert_word", String.valueOf(revertWord));
        this.revertWord = revertWord;
        editor = preferences.edit();
        editor.putBoolean("revert_word", this.revertWord);
        editor.commit();
    }

    public void setInsertSpace(boolean insertSpace) {
        AnalyticsHelper.getInstance(context).setUserProperty("insert_space", insertSpace ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "insert_space", String.valueOf(insertSpace));
        this.insertSpace = insertSpace;
        editor = preferences.edit();
        editor.putBoolean("insert_space", this.insertSpace);
        editor.commit();
    }

    public void setAutoReplace(boolean autoReplace) {
        AnalyticsHelper.getInstance(context).setUserProperty("auto_replace", autoReplace ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "auto_replace", String.valueOf(autoReplace));
        this.autoReplace = autoReplace;
        editor = preferences.edit();
        editor.putBoolean("auto_replace", this.autoReplace);
        editor.commit();
    }

    /**
     * The theme must be non-null because getName is called on it. Analytics gets the name variant
     * for the current key border. Preferences get Base64 of the plain name, which loadSettings
     * decodes and passes to ThemeRegistry.findTheme.
     */
    public void setTheme(Theme theme) {
        this.theme = theme;
        String themeName = this.theme.getName(this.keyBorder);
        AnalyticsHelper.getInstance(context).setUserProperty("theme_selected", themeName);
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "ThemeSelected", themeName);
        editor = preferences.edit();
        editor.putString("theme_selected", encodeString(theme.getName()));
        editor.commit();
    }

    /**
     * Changes what getThemeResource returns without touching the stored theme.
     */
    public void setKeyBorder(boolean keyBorder) {
        this.keyBorder = keyBorder;
        AnalyticsHelper.getInstance(context).setUserProperty("key_border", keyBorder ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "key_border", String.valueOf(keyBorder));
        AnalyticsHelper.getInstance(context).logSimpleEvent("key_border"+"_"+(keyBorder?"enabled":"disabled"));
        editor = preferences.edit();
        editor.putBoolean("key_border", keyBorder);
        editor.commit();
    }

    /**
     * Never sees a null theme after loadSettings, because ThemeRegistry.findTheme falls back to
     * the first registered theme.
     */
    public int getThemeResource() {
        return this.theme.getColor(this.keyBorder);
    }

    public void setSmartPrediction(boolean smartPrediction) {
        AnalyticsHelper.getInstance(context).setUserProperty("smart_prediction", smartPrediction ? "enabled" : "disabled");
        AnalyticsHelper.getInstance(context).logItemEvent("Settings", "smart_prediction", String.valueOf(smartPrediction));
        this.smartPrediction = smartPrediction;
        editor = preferences.edit();
        editor.putBoolean("smart_prediction", this.smartPrediction);
        editor.commit();
    }

    /**
     * This flag and the three that follow back ProgressTracker.completeStep and isStepComplete for
     * step ids 2, 0, 1 and 3.
     */
    public void setVoiceStepComplete (boolean complete){
        editor = preferences.edit();
        editor.putBoolean("voice_step_complete", complete).apply();
    }

    public boolean isVoiceStepComplete (){
        return  preferences.getBoolean("voice_step_complete", false);
    }

    public void setThemeStepComplete (boolean complete){
        editor = preferences.edit();
        editor.putBoolean("theme_step_complete", complete).apply();
    }

    public boolean isThemeStepComplete (){
        return  preferences.getBoolean("theme_step_complete", false);
    }

    public void setTypingStepComplete (boolean complete){
        editor = preferences.edit();
        editor.putBoolean("typing_step_complete", complete).apply();
    }

    public boolean isTypingStepComplete (){
        return  preferences.getBoolean("typing_step_complete", false);
    }

    public void setStickerGifStepComplete (boolean complete){
        editor = preferences.edit();
        editor.putBoolean("sticker_gif_step_complete", complete).apply();
    }

    public boolean isStickerGifStepComplete (){
        return  preferences.getBoolean("sticker_gif_step_complete", false);
    }

    /**
     * Reads each key with its first-run default: vibration on at level 14, sound off at level 50,
     * insert space, auto replace and smart prediction on, revert word off, key border on, manglish
     * and manglish mode on.
     */
    private void loadSettings(){
        vibrate = preferences.getBoolean("vibrate", true);
        AnalyticsHelper.getInstance(context).setUserProperty("vibrate", vibrate ? "enabled" : "disabled");
        sound = preferences.getBoolean("sound", false);
        AnalyticsHelper.getInstance(context).setUserProperty("sound", sound ? "enabled" : "disabled");
        vibrateLevel = preferences.getInt("vibrate_level", 14);
        AnalyticsHelper.getInstance(context).setUserProperty("vibrate_level", String.valueOf(vibrateLevel));
        soundLevel = preferences.getInt("sound_level", 50);
        AnalyticsHelper.getInstance(context).setUserProperty("sound_level", String.valueOf(soundLevel));
        insertSpace = preferences.getBoolean("insert_space", true);
        AnalyticsHelper.getInstance(context).setUserProperty("insert_space", insertSpace ? "enabled" : "disabled");
        autoReplace = preferences.getBoolean("auto_replace", true);
        AnalyticsHelper.getInstance(context).setUserProperty("auto_replace", autoReplace ? "enabled" : "disabled");
        revertWord = preferences.getBoolean("revert_word", false);
        AnalyticsHelper.getInstance(context).setUserProperty("revert_word", revertWord ? "enabled" : "disabled");
        String defaultTheme = this.context.getResources().getString(R.string.default_theme);
        keyBorder = preferences.getBoolean("key_border", true);
        // The default is encoded before decoding so that both the stored and the fallback paths
        // pass through the same Base64 step; an unknown name resolves to the registry's first
        // theme.
        theme = ThemeRegistry.findTheme(decodeString(preferences.getString("theme_selected", encodeString(defaultTheme))));
        AnalyticsHelper.getInstance(context).setUserProperty("theme_selected", theme.getName(this.keyBorder));
        smartPrediction = preferences.getBoolean("smart_prediction", true);
        AnalyticsHelper.getInstance(context).setUserProperty("smart_prediction", smartPrediction ? "enabled" : "disabled");
        englishPrediction = preferences.getBoolean("english_prediction", true);
        AnalyticsHelper.getInstance(context).setUserProperty("english_prediction", englishPrediction ? "enabled" : "disabled");
        whatsNew = preferences.getBoolean("whats_new", true);
        // The contains check is needed because getBoolean alone cannot tell a stored true from the
        // default true.
        if(preferences.contains("pref_manglish")){
            legacyManglishSet=true;
        }
        manglish = preferences.getBoolean("pref_manglish", true);
        // Read once here as the fallback value for nonPersonalAds; shouldUseNonPersonalAds reads
        // the same key again at call time while no choice is stored.
        boolean prefersNonPersonal = FirebaseRemoteConfig.getInstance().getBoolean("prefer_non_personal_ads_default");
        if(preferences.contains("pref_non_personal")){
            nonPersonalSet = true;
        }
        nonPersonalAds = preferences.getBoolean("pref_non_personal", prefersNonPersonal);
        manglishMode = preferences.getBoolean("manglish_mode", true);
        // Seeds consentFlag from the SDK's cached state so that it has a value before the
        // asynchronous update finishes; a failed update leaves this seeded value in place.
        consentFlag = ConsentInformation.getInstance(context.getApplicationContext()).isRequestLocationInEeaOrUnknown();
        ConsentInformation.getInstance(context.getApplicationContext()).requestConsentInfoUpdate(ConsentManager.PUBLISHER_IDS, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                consentFlag = ConsentInformation.getInstance(context.getApplicationContext()).isRequestLocationInEeaOrUnknown();
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {

            }
        });
        lastAdShownAt = preferences.getLong("pref_last_ad_shown_at", 0);
    }

    /**
     * Base64.DEFAULT appends a line break. decodeString accepts that output.
     */
    public static String encodeString(String k){
        // Both directions use the platform default charset, so encode and decode agree on the same
        // device.
        return Base64.encodeToString(k.getBytes(), Base64.DEFAULT);
    }
    public static String decodeString(String k){
        // Base64.decode throws IllegalArgumentException on input that is not valid Base64.
        return new String(Base64.decode(k, Base64.DEFAULT));
    }
}
