/*
 * install registers a package with the shadow PackageManager, backed by a temp file of the
 * requested length so AppEntry's File.length() reads that size. startMain installs three apps and
 * runs MainActivity until its list is loaded. popupView gives the latest popup's laid-out content
 * for the popup tests.
 */
package net.talrenor.appshare;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Installs apps through the shadow package manager and starts MainActivity from the manifest. */
final class TestApps {

    private TestApps() {
    }

    /** Installs an app whose apk has the given size; a launcher activity only where launcher is true. */
    static void install(String pkg, String label, long size, long installTime, boolean launcher) throws IOException {
        File apk = File.createTempFile(pkg, ".apk");
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength makes the file exactly size bytes without writing data, for example 3000
            // for banana.
            file.setLength(size);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel lets loadLabel return the label with no string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        if (launcher) {
            // This is the same ".Main" name the open-action test expects in the started component.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            packageManager.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(main, filter);
        }
    }

    /** Installs banana, Apple and Cherry, starts MainActivity and waits for its list. */
    static MainActivity startMain() throws Exception {
        install("org.example.banana", "banana", 3000, 2000L, true);
        install("org.example.apple", "Apple", 500, 3000L, false);
        // 2 * 1048576 + 200000 = 2297152 bytes, which formats as 2.1MB.
        install("org.example.cherry", "Cherry", 2 * 1048576 + 200000, 1000L, true);
        // AsyncTask work runs on the calling thread, so AppListLoader's load finishes inside setup
        // and idle() only has to deliver it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling delivers the loaded list and lays out the rows before tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The content of the latest popup window, laid out. */
    static View popupView() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
