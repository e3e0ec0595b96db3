package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import androidx.appcompat.app.AppCompatActivity

// PLACEHOLDER, not the screen: activities.Handwriting (issue 8, the ixnevio HandwritingActivity) is
// written by its own issue. This empty class only lets the line that names it compile unchanged
// (MoreFeaturesMenu.kt:134); it is not declared in the manifest. Delete this file when that screen lands.

class Handwriting : AppCompatActivity()
