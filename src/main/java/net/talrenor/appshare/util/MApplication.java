/*
 * Holds the process-wide Application instance and offers helpers for sharing, opening and sizing
 * apps. onCreate stores the instance in a static field that ShareData uses to reach
 * SharedPreferences, so preference access with a real key works only after onCreate has run.
 * getShareText and goGooglePlay build Play Store text and links from package names, and openApp
 * starts an installed package's launcher activity. getSizeString formats byte counts through
 * checkString and getLastOne, and exitClick keeps its last press time in ShareData.
 */
package net.talrenor.appshare.util;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import net.talrenor.app.AppEntry;
import net.talrenor.appshare.R;

public class MApplication extends Application {

    public static final String googleUrl = "https://play.google.com/store/apps/details?id=";

    private static MApplication application = null;

    public static MApplication getApplication() {

        return application;
    }

    public static String sortTab = "";

    @Override
    public void onCreate() {

        super.onCreate();

        // ShareData reaches SharedPreferences through getApplication(), so it fails with a null
        // application before this runs.
        application = this;
        sortTab = application.getString(R.string.sort_alphabet_ascending);
    }

    public String getShareText(AppEntry entry) {

        String shareUsFormat = getResources().getString(R.string.share_us);
        String shareUs = String.format(shareUsFormat, " ");

        String ret = getResources().getText(R.string.share_prefix) + " ";
        ret = ret + "\"" + entry.getLabel() + "\" ";
        ret = ret + getResources().getText(R.string.share_postfix) + " ";
        // The shared app's Play link is followed by the share_us text, then a link for this app,
        // closed with a parenthesis.
        ret = ret + getResources().getText(R.string.share_gplay) + entry.getPackageInfo().packageName + shareUs + " ";
        ret = ret + getResources().getText(R.string.share_gplay) + getPackageName() + ")";

        return ret;
    }

    public void goGooglePlay(String packageName) {

        Log.d("", "dipa:name=" + packageName);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl + packageName));
        // Starting an activity from an Application context, not an Activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(browserIntent);
    }

    public void openApp(String pkg) {

        try {
            PackageInfo pi = getPackageManager().getPackageInfo(pkg, 0);

            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(pi.packageName);

            List<ResolveInfo> apps = getPackageManager().queryIntentActivities(resolveIntent, 0);

            // An empty list makes next() throw NoSuchElementException; the catch below logs it, as
            // it does NameNotFoundException for an uninstalled package.
            ResolveInfo ri = apps.iterator().next();
            if (ri != null) {
                String packageName = ri.activityInfo.packageName;
                String className = ri.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                ComponentName cn = new ComponentName(packageName, className);

                intent.setComponent(cn);
                startActivity(intent);
            }
        } catch (Exception e) {

            Log.w("", e);
        }
    }

    /**
     * Picks GB, MB or KB in 1024 steps and truncates to one decimal: 1536 gives "1.5000", cut to
     * "1.50", then "1.5KB"; 123456789 gives about 117.7, cut to "117.", checkString drops the dot,
     * giving "117MB".
     */
    public static String getSizeString(long length) {

        float f = 1.0F;
        String result = "";

        if (length >= 1073741824L) {
            // Appending "000" ensures at least four characters, so substring(0, 4) cannot throw on
            // short values such as "1.0".
            String srcStr = length / f / 1024 / 1024 / 1024 + "000";

            result = srcStr.substring(0, 4);
            result = getLastOne(checkString(result));
            result += "GB";
        } else if (length < 1073741824L && length >= 1048576L) {
            String srcStr = length / f / 1024 / 1024 + "000";

            result = srcStr.substring(0, 4);
            result = getLastOne(checkString(result));
            result += "MB";
        } else if (length < 1048576L && length >= 1024L) {
            String srcStr = length / f / 1024 + "000";

            result = srcStr.substring(0, 4);
            result = getLastOne(checkString(result));
            result += "KB";
        } else if (length < 1024L) {
            // Long.toString has no dot, so getLastOne returns it unchanged: 512 gives "512B".
            result = getLastOne(Long.toString(length)) + "B";
        }
        return result;
    }

    /**
     * Keeps at most one digit after the first dot, truncating: "2.75" becomes "2.7", "3." becomes
     * "3", and a string without a dot is returned as is.
     */
    public static String getLastOne(String number) {

        int index = number.indexOf(".");
        if (index != -1) {
            if (number.length() < index + 2) {
                number = number.substring(0, index);
            } else {
                number = number.substring(0, index + 2);
            }
        }

        return number;
    }

    private static String checkString(String str) {

        if (str.endsWith(".")) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * Returns true when the stored time is under 2000 ms ago or later than now; every call stores
     * the current time, so the first call, reading the default 0, returns false.
     */
    public synchronized static boolean exitClick() {

        boolean result = false;

        long currentTime = System.currentTimeMillis();
        long lastTime = ShareData.getInstance().getLongValue("EXIST_CLICK", 0L);

        if (((currentTime - lastTime) >= 2000) && currentTime >= lastTime) {
            ShareData.getInstance().saveLongValue("EXIST_CLICK", currentTime);
        } else {
            ShareData.getInstance().saveLongValue("EXIST_CLICK", currentTime);
            result = true;
        }
        return result;
    }
}
