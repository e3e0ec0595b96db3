/*
 * Declares one callback, drawcanvas, that passes an integer type to its implementer.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.drawingview

interface OnDrawTouch {
    fun drawcanvas(type: Int)
}
