package com.example.speaktranslate.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reminder switch and whether the default reminder has been set up, in the "NOTIFICATION"
 * preferences.
 */
public class WeeklyNotificationPrefs {
    private static final String NOTIFICATION_STATE = "notification_state";
    private static final String FIRST_RUN_DONE = "first_run_done";
    private final SharedPreferences preferences;

    public WeeklyNotificationPrefs(Context context) {
        preferences = context.getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
    }

    public boolean getNotificationState() {
        return preferences.getBoolean(NOTIFICATION_STATE, false);
    }

    public void setNotificationState(boolean state) {
        preferences.edit().putBoolean(NOTIFICATION_STATE, state).apply();
    }

    /**
     * Returns false on the first call only, and true ever after, so the default reminder is set
     * up once and a later choice in the dialog stands.
     */
    public boolean chkFirstRun() {
        boolean done = preferences.getBoolean(FIRST_RUN_DONE, false);
        if (!done) preferences.edit().putBoolean(FIRST_RUN_DONE, true).apply();
        return done;
    }
}
