/*
 * Reads the screen's pixel size from an activity's default display and the app's version name from
 * the package manager; a missing version comes back as an empty string, never null or an
 * exception.
 */
package com.pelrovan.com.pelrovan.gen;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/*details of the device and of the app for the reports*/
public class DeviceInfo {

    public static String getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width comes first, so a 720 by 1280 portrait screen gives "720x1280".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
