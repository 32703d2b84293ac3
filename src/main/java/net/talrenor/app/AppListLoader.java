/*
 * Builds one AppEntry per installed package off the main thread and caches the last list in mApps.
 * onStartLoading hands back the cached list at once. It starts a new load only when there is no
 * cache, a content change was flagged, or mLastConfig reports a new configuration. onStopLoading
 * cancels a running load, and onReset also drops the cache.
 */
package net.talrenor.app;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed packages into AppEntry objects in the background, and loads them again when
 * the locale, UI mode, screen layout or density changed since the last start.
 */
public class AppListLoader extends AsyncTaskLoader<List<AppEntry>> {

    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

    List<AppEntry> mApps;

    public AppListLoader(Context context) {
        super(context);
    }

    @Override
    public List<AppEntry> loadInBackground() {
        PackageManager pm = getContext().getPackageManager();
        List<AppEntry> entries = new ArrayList<AppEntry>();
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            entries.add(new AppEntry(pm, info));
        }
        return entries;
    }

    @Override
    public void deliverResult(List<AppEntry> apps) {
        // The list is cached even while stopped, so the next onStartLoading can deliver it without
        // reloading.
        mApps = apps;
        if (isStarted()) {
            super.deliverResult(apps);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mApps != null) {
            deliverResult(mApps);
        }
        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || mApps == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        // Clearing the cache makes the next start run a full load.
        onStopLoading();
        mApps = null;
    }
}
