/*
 * runTranslation builds the request URL, fetches and parses the answer on a shared background
 * pool, and posts the result to the main looper. The callback field is read only at that point, so
 * it must be set before the answer arrives. OCR, for one, sets it before calling runTranslation.
 * Each call is independent, and several may run at once.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The program's online translation: Google's translate_a/single endpoint (client gtx). The system
 * property "url.translate.googleapis.com" can replace its host (the stand-in server sets it).
 * The answer comes on the main thread through translationComplete; a failure only shows a toast.
 */
public class Translation {
    /**
     * One cached pool is shared by every instance; its threads are created as needed and reused.
     */
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();
    private final Context context;
    /**
     * Bound to the main looper, so the callback and the toast run on the UI thread whichever
     * thread built this object.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * The public field and the setter write the same reference. A null value drops the answer
     * without any notice.
     */
    public TranslationComplete translationComplete;

    public Translation(Context context) {
        this.context = context;
    }

    public void setTranslationComplete(TranslationComplete translationComplete) {
        this.translationComplete = translationComplete;
    }

    /**
     * Translates text from sourceCode ("auto" lets the service detect it) into targetCode.
     */
    public void runTranslation(String text, String targetCode, String sourceCode) {
        NETWORK.execute(() -> {
            try {
                // URLEncoder form-encodes each part, so "hello world" is sent as "hello+world".
                URL url = new URL(System.getProperty("url.translate.googleapis.com", "https://translate.googleapis.com")
                        + "/translate_a/single?client=gtx&sl=" + URLEncoder.encode(sourceCode, "UTF-8")
                        + "&tl=" + URLEncoder.encode(targetCode, "UTF-8") + "&dt=t&q=" + URLEncoder.encode(text, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                JsonArray answer;
                // Try-with-resources closes the reader, and finally disconnects even when parsing
                // throws. A non-array answer throws from getAsJsonArray.
                try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    answer = JsonParser.parseReader(in).getAsJsonArray();
                } finally {
                    connection.disconnect();
                }
                // [[[translated, original, ...], ...one per sentence], null, detected language]
                StringBuilder translated = new StringBuilder();
                // The first element of each sentence entry is concatenated with no separator.
                // Example: [["Hola ","Hello "],["mundo","world"]] gives "Hola mundo".
                for (JsonElement sentence : answer.get(0).getAsJsonArray()) {
                    translated.append(sentence.getAsJsonArray().get(0).getAsString());
                }
                // The language at index 2 is used when present and not JSON null; otherwise
                // sourceCode is kept, so "auto" is passed back as "auto".
                String detected = answer.size() > 2 && !answer.get(2).isJsonNull() ? answer.get(2).getAsString() : sourceCode;
                main.post(() -> {
                    if (translationComplete != null) {
                        translationComplete.translationCompleted(translated.toString(), detected);
                    }
                });
            } catch (Exception e) {
                // Any failure, including an HTTP error status (which makes getInputStream throw)
                // or an unexpected answer shape, is logged and shown as a toast, and the callback
                // is not called.
                Log.e("Translation", "translation failed", e);
                main.post(() -> Toast.makeText(context, "Translation failed: " + e.getMessage(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    /**
     * This interface has a single method, so Kotlin callers can pass a lambda, as OCR does.
     */
    public interface TranslationComplete {
        void translationCompleted(String translatedText, String detectedLanguage);
    }
}
