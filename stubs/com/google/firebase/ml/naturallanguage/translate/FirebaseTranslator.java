/*
 * STAND-IN for Firebase ML Kit's on-device translator (not served by any registry). There is no
 * model here: translate() works off the main thread with the glossary of the stand-in server
 * (standin.StandInServer.translate, word by word) and answers through a play-services Task.
 */
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import standin.StandInServer;

public class FirebaseTranslator {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "on-device translator");
        t.setDaemon(true);
        return t;
    });
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    public Task<String> translate(String text) {
        return Tasks.call(WORKER, () -> StandInServer.translate(text,
                FirebaseTranslateLanguage.languageCodeForLanguage(options.source),
                FirebaseTranslateLanguage.languageCodeForLanguage(options.target)));
    }
}
