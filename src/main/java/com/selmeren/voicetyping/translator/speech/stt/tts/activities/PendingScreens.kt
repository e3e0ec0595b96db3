package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import androidx.appcompat.app.AppCompatActivity

// PLACEHOLDERS, not the screens: activities.OCR (issue 6) and activities.Handwriting (issue 8, the
// ixnevio HandwritingActivity) are written by their own issues. These two empty classes only let the
// lines that name them compile unchanged (MoreFeaturesMenu.kt:134, TextTranslator.kt:646 and :687);
// they are not declared in the manifest. Delete this file when those screens land.

class OCR : AppCompatActivity()

class Handwriting : AppCompatActivity()
