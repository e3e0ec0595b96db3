/*
 * Wraps a language code and derives a readable language name from it through Locale. Instances
 * sort against Languages.Language entries by that display name, while equality and hashing rest on
 * the code alone.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.loadlanguages;

import androidx.annotation.Keep;

import com.ixnevio.tts.speechtotext.voicetyping.translator.language.Languages;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

@Keep
public final class LanguagesOfflineModel implements Comparable<Languages.Language> {
		private final String code;

		/**
		 * A null code throws here, before the field is set, so every instance holds a non-null
		 * code.
		 */
		public LanguagesOfflineModel(String code) {
			Intrinsics.checkNotNullParameter(code, "code");
			this.code = code;
		}

		private final String getDisplayName() {
			// The name is rebuilt on each call and is rendered in the device's default locale, so
			// the same code can yield different text if that locale changes.
			String displayName = new Locale(code).getDisplayName();
			Intrinsics.checkNotNullExpressionValue(displayName, "Locale(code).displayName");
			return displayName;
		}

		@Override
		public int compareTo(Languages.Language other) {
			Intrinsics.checkNotNullParameter(other, "other");
			// The comparison is a case-sensitive lexical one on the display names, not on the
			// codes.
			return getDisplayName().compareTo(other.getDisplayName());
		}

		@Override
		public boolean equals(Object o) {
			if (o == this)
				return true;
			if (!(o instanceof LanguagesOfflineModel))
				return false;
			// Only the code decides equality, and hashCode uses the same field, so two instances
			// with one code are equal and hash alike.
			return Intrinsics.areEqual(((LanguagesOfflineModel) o).code, code);
		}

		public final String getCode() {
			return code;
		}

		@Override
		public int hashCode() {
			return code.hashCode();
		}

		@Override
		public String toString() {
			return code + " - " + getDisplayName();
		}
	}
