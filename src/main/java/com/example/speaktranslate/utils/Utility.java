package com.example.speaktranslate.utils;

import android.content.Context;

import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants;

import org.json.JSONArray;
import org.json.JSONException;

public class Utility {
    private final Context context;

    public Utility(Context context) {
        this.context = context;
    }

    /**
     * Joins the translated segments of a translate_a/single dt=t answer, the first string of each
     * entry of its first array, and turns the ampersand and newline markers that MainActivity sends
     * back into those characters. Anything else gives "".
     */
    public String parseResult(String json) {
        StringBuilder result = new StringBuilder();
        if (json == null) return "";
        try {
            JSONArray segments = new JSONArray(json).getJSONArray(0);
            for (int i = 0; i < segments.length(); i++) {
                JSONArray segment = segments.optJSONArray(i);
                if (segment != null && segment.opt(0) instanceof String) result.append(segment.getString(0));
            }
        } catch (JSONException e) {
            return "";
        }
        return result.toString().replace("^~^", "&").replace("~~", "\n");
    }

    public void shareText(String text) {
        Constants.Companion.shareText(text, context);
    }

    public void rateUs() {
        Constants.Companion.rateUs(context);
    }
}
