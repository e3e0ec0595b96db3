package com.selmeren.voicetyping.translator.speech.stt.tts.util

import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class CallingForDictionaryTest {
    @Test
    fun firstLongWordIsLookedUp() {
        StandInServer.start()
        var found: DictionaryModel? = null
        var notFound: String? = null

        CallingForDictionary().GetWords("a friend indeed", RuntimeEnvironment.getApplication(),
            object : CallingForDictionary.ResultForDictionary {
                override fun dictionaryResult(dictionaryModel: DictionaryModel) {
                    found = dictionaryModel
                }

                override fun dictionaryResultNotFound(msg: String, s: String) {
                    notFound = msg
                }
            })

        awaitOnMainLooper { found != null || notFound != null }
        assertEquals("friend", found!!.word)
        assertEquals("A person one knows well and likes, outside family ties.", found!!.meaning!!.noun!![0].definition)
    }
}
