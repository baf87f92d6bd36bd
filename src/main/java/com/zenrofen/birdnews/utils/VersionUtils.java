/*
 * Returns the versionName of the package named by the fixed string "com.zenrofen.birdnews" rather
 * than the context's own package. It yields "" when the package manager cannot find that name.
 */
package com.zenrofen.birdnews.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils
{
    public static String getVersionName(Context context)
    {
        String versionName = "";
        try
        {
            versionName = context.getPackageManager().getPackageInfo("com.zenrofen.birdnews", 0).versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionName;
    }
}
