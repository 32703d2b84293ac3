/*
 * Wraps the private SharedPreferences file named "SHARE" in an eagerly created singleton with
 * typed get and save pairs for int, long, String and boolean values. Each accessor holds
 * _writeLock, ignores a null or empty key, and otherwise obtains the preferences through
 * MApplication.getApplication(), so a real key must not be used before MApplication.onCreate has
 * run.
 */
package net.talrenor.appshare.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {

    private static ShareData mShareData = new ShareData();

    /**
     * Every accessor reads and writes this one file, so changing the name hides values already
     * stored under the old one.
     */
    private final String SETTINGS_NAME = "SHARE";

    /**
     * A zero-length array serves as the monitor; being public, other code can synchronize on it to
     * group several calls.
     */
    public final byte[] _writeLock = new byte[0];

    public static final String LEAD_FIRST_LOGIN = "LEAD_FIRST_LOGIN";

    /**
     * Private, so getInstance() is the only way to obtain the instance.
     */
    private ShareData() {
    }

    public static ShareData getInstance() {

        return mShareData;
    }

    public void saveIntValue(String key, int value) {

        synchronized (_writeLock) {

            // A null or empty key makes each save method return without writing, while each get
            // method returns its default.
            if (null == key || key.equals("")) {
                return;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            // commit() writes synchronously while the lock is held; its boolean result is not
            // checked.
            settings.edit().putInt(key, value).commit();
        }
    }

    public int getIntValue(String key, int defaultVal) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return defaultVal;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            return settings.getInt(key, defaultVal);
        }
    }

    public void saveLongValue(String key, long value) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            settings.edit().putLong(key, value).commit();
        }
    }

    public long getLongValue(String key, long defaultVal) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return defaultVal;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            // Returns defaultVal when the key is absent; a key stored under another type makes
            // SharedPreferences throw ClassCastException.
            return settings.getLong(key, defaultVal);
        }
    }

    public void saveStringValue(String key, String value) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            settings.edit().putString(key, value).commit();
        }
    }

    public String getStringValue(String key, String defaultValue) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return defaultValue;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            return settings.getString(key, defaultValue);
        }
    }

    public void saveBooleanValue(String key, Boolean value) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            // value is unboxed for putBoolean, so a null Boolean throws NullPointerException; a
            // null default in getBooleanValue is unboxed the same way.
            settings.edit().putBoolean(key, value).commit();
        }
    }

    public Boolean getBooleanValue(String key, Boolean defaultValue) {

        synchronized (_writeLock) {

            if (null == key || key.equals("")) {
                return defaultValue;
            }
            SharedPreferences settings = MApplication.getApplication().getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
            return settings.getBoolean(key, defaultValue);
        }
    }
}
