/*
 * Immutable menu entry of drawable name, item name and new flag.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.model

data class MenuItemModel(
    val drawableName: String,
    val itemName: String,
    val isNew: Boolean
)
