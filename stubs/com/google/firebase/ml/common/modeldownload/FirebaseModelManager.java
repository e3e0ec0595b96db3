/*
 * STAND-IN for Firebase ML Kit's model manager (not served by any registry), shaped for its one
 * caller, the ixnevio offline translation: which on-device translation models are on the device,
 * by FirebaseTranslateLanguage int. There is nothing to fetch here (the stand-in translator needs
 * no model): a download or a delete adds or removes the language in a set of codes kept in the
 * preferences "firebase_ml_models", off the main thread, and answers through a play-services Task.
 * English is built in: always there, never deleted.
 */
package com.google.firebase.ml.common.modeldownload;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseModelManager {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "model manager");
        t.setDaemon(true);
        return t;
    });
    private static final String BUILT_IN = "en";
    private static final String KEY = "downloaded";
    private final SharedPreferences prefs;

    private FirebaseModelManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("firebase_ml_models", Context.MODE_PRIVATE);
    }

    public static FirebaseModelManager getInstance(Context context) {
        return new FirebaseModelManager(context);
    }

    public Task<Void> download(int language) {
        return Tasks.call(WORKER, () -> change(FirebaseTranslateLanguage.languageCodeForLanguage(language), true));
    }

    public Task<Void> deleteDownloadedModel(int language) {
        return Tasks.call(WORKER, () -> change(FirebaseTranslateLanguage.languageCodeForLanguage(language), false));
    }

    public Task<Set<Integer>> getDownloadedModels() {
        return Tasks.call(WORKER, () -> {
            Set<Integer> languages = new LinkedHashSet<>();
            languages.add(FirebaseTranslateLanguage.languageForLanguageCode(BUILT_IN));
            for (String code : prefs.getStringSet(KEY, new HashSet<>())) {
                languages.add(FirebaseTranslateLanguage.languageForLanguageCode(code));
            }
            return languages;
        });
    }

    private Void change(String code, boolean present) {
        Set<String> codes = new HashSet<>(prefs.getStringSet(KEY, new HashSet<>()));
        if (present && !code.equals(BUILT_IN)) codes.add(code);
        else codes.remove(code);
        prefs.edit().putStringSet(KEY, codes).commit();
        return null;
    }
}
