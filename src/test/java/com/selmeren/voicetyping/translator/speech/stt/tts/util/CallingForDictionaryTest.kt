/*
 * Checks CallingForDictionary.GetWords, which answers through ResultForDictionary with either a
 * DictionaryModel or a word that was not found. One test uses the server from
 * StandInServer.start() and reads the first noun definition of the word looked up. The other test
 * serves an empty JSON array from its own HTTP server and expects the not-found branch, then
 * restores the address property it changed.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util

import com.selmeren.voicetyping.translator.speech.stt.tts.awaitOnMainLooper
import com.sun.net.httpserver.HttpServer
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class CallingForDictionaryTest {
    @Test
    fun firstLongWordIsLookedUp() {
        StandInServer.start()
        var found: DictionaryModel? = null
        var notFound: String? = null

        // From 'a friend indeed' the lookup is of 'friend', not the single letter 'a' before it.
        CallingForDictionary().GetWords("a friend indeed", RuntimeEnvironment.getApplication(),
            object : CallingForDictionary.ResultForDictionary {
                override fun dictionaryResult(dictionaryModel: DictionaryModel) {
                    found = dictionaryModel
                }

                override fun dictionaryResultNotFound(word: String, message: String) {
                    notFound = word
                }
            })

        // Either callback ends the wait, so a not-found answer fails at found!! below instead of
        // hanging.
        awaitOnMainLooper { found != null || notFound != null }
        assertEquals("friend", found!!.word)
        assertEquals("A person one knows well and likes, outside family ties.", found!!.meaning!!.noun!![0].definition)
    }

    @Test
    fun anEmptyListIsReportedAsNotFound() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The length 2 given to sendResponseHeaders is the byte count of '[]'.
        server.createContext("/") { it.sendResponseHeaders(200, 2); it.responseBody.use { body -> body.write("[]".toByteArray()) } }
        server.start()
        // setProperty returns the previous value, which is kept so that finally can put it back,
        // or clear the property if there was none.
        val before = System.setProperty(StandInServer.DICTIONARY_V1, "http://127.0.0.1:${server.address.port}/")
        try {
            var notFound: String? = null
            CallingForDictionary().GetWords("friend", RuntimeEnvironment.getApplication(),
                object : CallingForDictionary.ResultForDictionary {
                    override fun dictionaryResult(dictionaryModel: DictionaryModel) {}

                    override fun dictionaryResultNotFound(word: String, message: String) {
                        notFound = word
                    }
                })

            awaitOnMainLooper { notFound != null }
            assertEquals("friend", notFound)
        } finally {
            server.stop(0)
            if (before == null) System.clearProperty(StandInServer.DICTIONARY_V1) else System.setProperty(StandInServer.DICTIONARY_V1, before)
        }
    }
}
