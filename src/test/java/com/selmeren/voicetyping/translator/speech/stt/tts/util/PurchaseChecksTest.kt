/*
 * On a fresh Robolectric application, neither isAlreadyPurchased nor isOrcSubscribed reports a
 * purchase, so both must be false when nothing has been bought.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.util

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchaseChecksTest {
    @Test
    fun freshInstallOwnsNothing() {
        val app = RuntimeEnvironment.getApplication()

        assertFalse(isAlreadyPurchased(app))
        assertFalse(isOrcSubscribed(app))
    }
}
