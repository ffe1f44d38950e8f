/*
 * Reads the installed package's versionName from the PackageManager for the given context. If the
 * package lookup fails, it prints the stack trace and returns an empty string.
 */
package com.example.guizhang;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {
    /**
     * 取得当前软件的版本名称(versionName);取不到时返回空串。
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }
}
