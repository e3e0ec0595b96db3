/*
 * Subclass of FileProvider that adds nothing and keeps all inherited behavior.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util

import androidx.core.content.FileProvider

class GenericFileProvider() : FileProvider()
