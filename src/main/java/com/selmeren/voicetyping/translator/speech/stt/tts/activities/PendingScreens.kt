package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import androidx.appcompat.app.AppCompatActivity

// PLACEHOLDER, not the screen: activities.OCR (issue 6) is written by its own issue. This empty class
// only lets the lines that name it compile unchanged (TextTranslator.kt:646 and :687); it is not
// declared in the manifest. Delete this file when that screen lands. (activities.Handwriting is the
// ixnevio HandwritingActivity, imported under that name by MoreFeaturesMenu.)

class OCR : AppCompatActivity()
