/*
 * Receives a broadcast and, when it carries extras, raises the global new-notification flag. It
 * also stores the extras' title and body in app preferences under firebaseTitle and firebaseBody,
 * the keys NotificationDetail reads.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixnevio.tts.speechtotext.voicetyping.translator.utils.NotificationFlags;

import utils.ViewUtils;

public final class FireBaseNotificationSaver extends BroadcastReceiver {
	//=============================================== fields ===============================================================================

	public SharedPreferences preferences;

	//=============================================== methods ==============================================================================

	@Override
	public void onReceive(Context context, Intent intent) {
		preferences = ViewUtils.appPreferences(context);
		// A null intent or one without extras leaves both the flag and the stored values
		// untouched.
		Bundle bundle = intent == null ? null : intent.getExtras();
		if (bundle != null) {
			NotificationFlags.hasNewNotification = true;
			SharedPreferences preferences = this.preferences;
			if (preferences != null) {
				SharedPreferences.Editor editPrefs = preferences.edit();
				// Bundle.getString returns null for an absent key, so a missing title or body is
				// written as null.
				editPrefs.putString("firebaseTitle",bundle.getString("title"));
				editPrefs.putString("firebaseBody" ,bundle.getString("body"));
				// apply updates the in-memory preferences at once and writes to disk later, so a
				// reader in the same process sees the new values immediately.
				editPrefs.apply();
			}
		}
	}
}
