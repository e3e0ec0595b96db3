/*
 * Empty class with no members or behavior.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util

class Survey
