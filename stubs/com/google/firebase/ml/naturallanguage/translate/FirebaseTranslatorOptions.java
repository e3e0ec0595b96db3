/*
 * STAND-IN for Firebase ML Kit's translator options (not served by any registry): the source and
 * target language, as FirebaseTranslateLanguage ints.
 */
package com.google.firebase.ml.naturallanguage.translate;

public final class FirebaseTranslatorOptions {
    final int source;
    final int target;

    private FirebaseTranslatorOptions(int source, int target) {
        this.source = source;
        this.target = target;
    }

    public static final class Builder {
        private int source;
        private int target;

        public Builder setSourceLanguage(int language) {
            source = language;
            return this;
        }

        public Builder setTargetLanguage(int language) {
            target = language;
            return this;
        }

        public FirebaseTranslatorOptions build() {
            return new FirebaseTranslatorOptions(source, target);
        }
    }
}
