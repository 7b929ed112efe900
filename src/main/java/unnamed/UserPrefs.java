/*
 * Keeps the user's settings in one private SharedPreferences file, "user_prefs", behind typed
 * getters and setters. Each setter writes its key through apply(), which changes the in-memory
 * copy at once and writes to disk later, so a read right after a write already sees the new value.
 * Several methods are aliases that read or write the same key as another, so callers using either
 * name share one value. Absent keys return the default given in the get call: "" for strings, 0
 * for times, false for most flags, and true for the permission dialog and resume.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.mt.copyidea.R;

/**
 * The app's one settings store. Every settings name the code uses (UserConfig, UserStore,
 * AppSettings, AppPreferences, CollectionPrefs, ...) is this class, so a value written
 * under one name, such as the login token, is the value every reader sees.
 */
public class UserPrefs {
    /**
     * The application context when there is one, so the store does not hold on to an Activity that
     * was passed in.
     */
    private final Context context;
    private final SharedPreferences sp;

    public UserPrefs(Context context) {
        // Falls back to the given context when getApplicationContext() returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sp = this.context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    private String str(String key, String def) { return sp.getString(key, def); }
    private boolean bool(String key, boolean def) { return sp.getBoolean(key, def); }
    /**
     * Each put opens its own editor and applies it, so writing two keys makes two separate edits.
     */
    private void put(String key, String value) { sp.edit().putString(key, value).apply(); }
    private void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    private void put(String key, long value) { sp.edit().putLong(key, value).apply(); }

    // Server and device
    public String getBaseUrl() { return str("base_url", context.getString(R.string.base_url)); }
    /**
     * Once set, getBaseUrl returns this value instead of the R.string.base_url resource default.
     */
    public void setBaseUrl(String url) { put("base_url", url); }
    /**
     * Read from the device each time; it is not stored.
     */
    public String getDeviceModel() { return Build.MODEL; }
    public String getVersionName() {
        try {
            // Any failure, such as the package not being found, gives "" instead of an exception.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // Account
    public String getToken() { return str("token", ""); }
    public void setToken(String token) { put("token", token); }
    /**
     * Another name for getToken, reading the same "token" key.
     */
    public String loginToken() { return getToken(); }
    public boolean isVip() { return bool("vip", false); }
    public void setVip(boolean vip) { put("vip", vip); }
    public void setFather(boolean father) { put("father", father); }
    /**
     * Shares the "father" key with setFather, so setFather(true) makes this return true.
     */
    public boolean isLifetimeVip() { return bool("father", false); }
    public void setVipEndTime(String time) { put("vip_end_time", time); }
    public String getNickname() { return str("nickname", ""); }
    public void setNickname(String nickname) { put("nickname", nickname); }
    /**
     * Returns the nickname; there is no separate user-name key.
     */
    public String getUserName() { return getNickname(); }
    public long getLastUpdate() { return sp.getLong("last_update", 0L); }
    public void setLastUpdate(long lastUpdate) { put("last_update", lastUpdate); }
    public String getLastTime() { return str("last_time", ""); }
    public void setLastTime(String lastTime) { put("last_time", lastTime); }

    // Start and guides
    public boolean isLaunched() { return bool("launched", false); }
    public void setLaunched(boolean launched) { put("launched", launched); }
    public boolean isWindowSaveGuideShown() { return bool("window_save_guide_shown", false); }
    public void setWindowSaveGuideShown(boolean shown) { put("window_save_guide_shown", shown); }
    public boolean isGuideShown() { return bool("scan_guide_shown", false); }
    public void setGuideShown(boolean shown) { put("scan_guide_shown", shown); }
    /**
     * The "camera_dialog" key defaults to true, so the dialog stays enabled until it is switched
     * off.
     */
    public boolean isPermissionDialogEnabled() { return bool("camera_dialog", true); }
    public void setPermissionDialogEnabled(boolean enabled) { put("camera_dialog", enabled); }

    // Collecting: the last text saved from the clipboard, by any of the ways of collecting
    public String getLastText() { return str("last_text", ""); }
    public void setLastText(String text) { put("last_text", text); }
    /**
     * lastSavedText, getLastClipboard and setLastClipboard all go through "last_text", like
     * getLastText and setLastText.
     */
    public String lastSavedText() { return getLastText(); }
    public String getLastClipboard() { return getLastText(); }
    public void setLastClipboard(String text) { setLastText(text); }
    public boolean isResumeEnabled() { return bool("resume", true); }
    public void setResumeEnabled(boolean enabled) { put("resume", enabled); }
    /**
     * Reads the "resume" key, so setResumeEnabled(false) also turns clipboard sync off.
     */
    public boolean isClipboardSyncEnabled() { return isResumeEnabled(); }
    public boolean isDeleteDisabled() { return bool("skip_delete_confirm", false); }
    public void setDeleteDisabled(boolean disabled) { put("skip_delete_confirm", disabled); }
    /**
     * Writes "skip_delete_confirm", the same key that isDeleteDisabled reads.
     */
    public void setSkipDeleteConfirm(boolean skip) { setDeleteDisabled(skip); }
    public boolean getCutting() { return bool("cutting", false); }
    public void setCutting(boolean cutting) { put("cutting", cutting); }
    /**
     * Stores the floating state under "cutting", the key that getCutting reads.
     */
    public void saveFloatingState(boolean on) { setCutting(on); }
    public String getCuttingUrl() { return str("cutting_url", ""); }
    public float getZoom() { return sp.getFloat("zoom", 1f); }
    public boolean isLocked() { return bool("locked", false); }
    public boolean isCopyOnly() { return bool("copy_only", false); }

    // Screens
    public float loadMode() { return sp.getFloat("theme_mode", 0.5f); }
    /**
     * Uses the editor directly because none of the put helpers takes a float.
     */
    public void saveMode(float mode) { sp.edit().putFloat("theme_mode", mode).apply(); }
    public boolean isJustMe() { return bool("just_me", false); }
    public void setJustMe(boolean justMe) { put("just_me", justMe); }
    public long getLastSendTime() { return sp.getLong("last_send_time", 0L); }
    /**
     * Another name for getLastSendTime; both read "last_send_time", which defaults to 0.
     */
    public long lastSendTime() { return getLastSendTime(); }
    public void setLastSendTime(long time) { put("last_send_time", time); }
}
