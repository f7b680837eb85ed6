/*
 * Singleton that builds a ProbNotice holding a fixed privacy text on the given activity and shows
 * it. Each call to showFloatPrivacy builds and shows a new notice.
 */
package com.game.privacy;

import android.app.Activity;

import com.game.BallBlast.ProbNotice;

public class PrivacyManager {
    private static final String PRIVACY_TEXT = "Privacy: this game shows ads through its ad SDK, "
            + "which may use device information to choose them. Tap the icon to close this note.";
    private static PrivacyManager instance;

    /**
     * The instance is created on the first call and returned unchanged on every later one.
     */
    public static PrivacyManager getInstance() {
        if (instance == null) {
            instance = new PrivacyManager();
        }
        return instance;
    }

    // Shows the floating privacy icon; a tap on it opens or closes the privacy text.
    public void showFloatPrivacy(Activity activity) {
        new ProbNotice(activity, PRIVACY_TEXT).show();
    }
}
