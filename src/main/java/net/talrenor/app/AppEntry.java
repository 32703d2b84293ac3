/*
 * Holds a snapshot of one installed package for the list rows. The label, icon and apk size are
 * read once in the constructor, so the PackageManager and file system are touched only when the
 * entry is built (in AppListLoader, on the loader's background thread). The getters then just
 * return the stored values.
 */
package net.talrenor.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One installed app: its PackageInfo and ApplicationInfo, its label and icon from the
 * PackageManager, and the size of its apk.
 */
public class AppEntry {

    private final PackageInfo mPackageInfo;
    private final String mLabel;
    private final Drawable mIcon;
    private final long mSize;

    public AppEntry(PackageManager pm, PackageInfo info) {
        mPackageInfo = info;
        mLabel = info.applicationInfo.loadLabel(pm).toString();
        mIcon = info.applicationInfo.loadIcon(pm);
        // File.length() returns 0 when sourceDir names no readable file, so such an entry sorts as
        // the smallest by size.
        mSize = new File(info.applicationInfo.sourceDir).length();
    }

    public PackageInfo getPackageInfo() {
        return mPackageInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return mPackageInfo.applicationInfo;
    }

    public String getLabel() {
        return mLabel;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    /** The apk's size in bytes. */
    public long getSize() {
        return mSize;
    }
}
