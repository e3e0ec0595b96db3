/*
 * Calls Dictionary.response for a word after StandInServer has started. The ReturningResponse
 * listener keeps either the first entry's meanings or the failure message. awaitOnMainLooper waits
 * until one of the two is set, then the tests check the parts of speech and a definition, or the
 * failure text.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.apiinterface

import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DictionaryTest {
    private var meanings: List<Meanings>? = null
    private var failure: String? = null
    private val listener = object : ReturningResponse {
        override fun onFail(message: String?) {
            failure = message
        }

        override fun onSuccess(response: List<DictionaryMainModel?>?) {
            // Keeps only the first entry's meanings; the `!!` throws if the success response is
            // null or empty.
            meanings = response!![0]!!.meanings
        }
    }

    @Before
    fun server() {
        StandInServer.start()
    }

    @Test
    fun knownWordGivesItsMeanings() {
        Dictionary.response(word = "book", returningResponse = listener)

        awaitOnMainLooper { meanings != null || failure != null }
        assertEquals(listOf("noun", "verb"), meanings!!.map { it.partOfSpeech })
        // The second meaning, the verb, has this as its first definition.
        assertEquals("Reserve a place, ticket or seat in advance.", meanings!![1].definitionList!![0].definition)
    }

    @Test
    fun unknownWordFails() {
        Dictionary.response(word = "qwzx", returningResponse = listener)

        awaitOnMainLooper { meanings != null || failure != null }
        // A word with no entry reports failure with the message "No Word Found".
        assertEquals("No Word Found", failure)
    }
}
