// Stand-in for Android-skin-support's skin.support.SkinCompatManager (skin.support:skin-support, not
// served by any Maven registry). The only skin the app loads is the built-in "night" one, so the work is
// handed to AppCompat's night mode (values-night resources); the skin name is kept in SharedPreferences
// and the remembered skin is applied again when the manager starts.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;
    private static final String NIGHT = "night";
    private static final String KEY_SKIN_NAME = "skin-name";
    private static SkinCompatManager sInstance;

    private final SharedPreferences mPrefs;

    private SkinCompatManager(Context context) {
        mPrefs = context.getSharedPreferences("skin-support", Context.MODE_PRIVATE);
    }

    public static SkinCompatManager withoutActivity(Application application) {
        sInstance = new SkinCompatManager(application);
        sInstance.applyNightMode(sInstance.getCurSkinName());
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /**
     * The inflater is not used: a night-mode change recreates the activities, whose views are
     * inflated again from the values-night resources.
     */
    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    /**
     * The loaded skin's name, "" for the default theme.
     */
    public String getCurSkinName() {
        return mPrefs.getString(KEY_SKIN_NAME, "");
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) {
            listener.onStart();
        }
        if (!NIGHT.equals(skinName)) {
            // Only night resources can be switched to (values-night).
            if (listener != null) {
                listener.onFailed("no built-in skin " + skinName);
            }
            return;
        }
        mPrefs.edit().putString(KEY_SKIN_NAME, skinName).apply();
        applyNightMode(skinName);
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void restoreDefaultTheme() {
        mPrefs.edit().putString(KEY_SKIN_NAME, "").apply();
        applyNightMode("");
    }

    private void applyNightMode(String skinName) {
        AppCompatDelegate.setDefaultNightMode(NIGHT.equals(skinName)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
