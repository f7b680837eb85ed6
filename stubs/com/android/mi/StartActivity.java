// Stand-in for the ad SDK's launcher: asks for the privacy agreement, then starts the game activity
// that the manifest names for it in its "game_activity" meta-data.
package com.android.mi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.function.BooleanSupplier;

public class StartActivity extends Activity {
    private static final String TAG = "MiSdk";

    public static Runnable sUserAgreedPrivacyCallback;
    public static BooleanSupplier onlineStartTimeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isPrivacySkipped()) {
            agreed();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Privacy policy")
                    .setCancelable(false)
                    .setPositiveButton("Agree", (dialog, which) -> agreed())
                    .show();
        }
    }

    // The SDK does not know the app class: it asks its public isPrivacySkipConfig() by name.
    private boolean isPrivacySkipped() {
        try {
            return (Boolean) getApplication().getClass().getMethod("isPrivacySkipConfig").invoke(getApplication());
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private void agreed() {
        Log.i(TAG, "privacy agreed");
        if (sUserAgreedPrivacyCallback != null) {
            sUserAgreedPrivacyCallback.run();
        }
        try {
            String game = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData.getString("game_activity");
            startActivity(new Intent().setClassName(this, game));
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no game activity", e);
        }
        finish();
    }
}
