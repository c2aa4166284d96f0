// Stand-in for the iFlytek auto-update service, which can't be reached here: the newest version offered is read from
// the system property iflytek.update.version; without it (or when it is not newer than the app) there is no update.
package com.iflytek.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IFlytekUpdate {

    /**
     * System property naming the newest version the update service offers, e.g. "1.1".
     */
    public static final String VERSION_PROPERTY = "iflytek.update.version";

    private boolean debugMode;

    public static IFlytekUpdate getInstance(Context context) {
        return new IFlytekUpdate();
    }

    /**
     * Debug mode logs each check.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Download options (wifi only, notification icon, dialog style); nothing is downloaded here, so they have no
     * effect.
     */
    public void setParameter(String key, String value) {
    }

    /**
     * Checks for a newer version than the app's and reports the result to the listener on the main thread.
     */
    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        String current = "0";
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String offered = System.getProperty(VERSION_PROPERTY);
        final UpdateInfo info = offered != null && compareVersions(offered, current) > 0
                ? new UpdateInfo(UpdateType.Need, offered)
                : new UpdateInfo(UpdateType.NoNeed, current);
        if (debugMode) {
            Log.d("IFlytekUpdate", "app " + current + ", offered " + offered + ": " + info.getUpdateType());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, info);
            }
        });
    }

    /**
     * Shows the offered version in a dialog.
     */
    public void showUpdateInfo(Context context, UpdateInfo info) {
        new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage("Version " + info.getVersion() + " is available.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Compares dotted version names part by part as numbers ("1.10" is newer than "1.9").
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
            int nb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }
}
