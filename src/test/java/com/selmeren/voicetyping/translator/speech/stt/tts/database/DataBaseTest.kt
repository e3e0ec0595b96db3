/*
 * Exercises the app's database through DataBase.getDatabase(context).getDatabaseDao() under
 * Robolectric. It covers saving a translation with its history row, marking and then removing a
 * favourite, and opening a version-2 file written by hand before the app opens it. It also checks
 * the case-blind equality of the two old entry models. Every test that touches history goes
 * through saveTranslation, which inserts the translation first and then links a history row to it.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import android.content.Context
import com.selmeren.voicetyping.translator.speech.stt.tts.model.FavoriteModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.OLDHistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** What TextTranslator.saveToDataBase does: the translation, then a history row pointing at it. */
    private fun saveTranslation(dao: DataBaseDao, input: String, output: String): HistoryModel {
        dao.insertTranslation(TranslationModel().apply {
            chatId = -1; inputLanguage = "English"; inputLanguageCode = "en"
            outputLanguage = "French"; outputLanguageCode = "fr"; inputText = input; translatedText = output
        })
        // The history row links to the last row that getAllTranslation returns, so this assumes
        // the newest translation comes last; on an empty table last() would throw
        // NoSuchElementException.
        val history = HistoryModel().apply { translationId = dao.getAllTranslation().last().id }
        dao.insertHistory(history)
        return history
    }

    @Test
    fun translationIsStoredWithItsHistoryRow() {
        val dao = DataBase.getDatabase(context).getDatabaseDao()
        saveTranslation(dao, "good morning", "bonjour")
        saveTranslation(dao, "thank you", "merci")

        // Two saves give two history rows in insertion order, so index 1 is the second save,
        // 'thank you' → 'merci'.
        val history = dao.getAllNewHistory()
        assertEquals(2, history.size)
        // Ids go to the DAO as strings; single() fails unless exactly one translation has that id.
        val translation = dao.getTranslationById(history[1].translationId.toString()).single()
        assertEquals("thank you", translation.inputText)
        assertEquals("merci", translation.translatedText)
        assertEquals("fr", translation.outputLanguageCode)
    }

    @Test
    fun favouriteIsMarkedAndListed() {
        val dao = DataBase.getDatabase(context).getDatabaseDao()
        saveTranslation(dao, "water", "eau")
        val row = dao.getAllNewHistory().single()

        // A favourite takes two writes: a favourites row keyed by the translation id, and the
        // history row's flag, which is set through the history row's own id.
        dao.insertFavorites(FavoritesModel().apply { translationId = row.translationId; isFavorite = true })
        dao.updateHistoryForFavorite(row.id.toString(), true)

        assertTrue(dao.getAllNewHistory().single().isFavorite)
        assertEquals(row.translationId, dao.getAllFavorites().single().translationId)
        // Removal goes by translation id, not by history id; afterwards the favourites list must
        // be empty.
        dao.deleteFavorite(row.translationId.toString())
        assertTrue(dao.getAllFavorites().isEmpty())
    }

    @Test
    fun versionTwoFileIsMigrated() {
        // The file is created under this name before getDatabase runs, so the app finds an
        // existing old file instead of creating a fresh one.
        val file = context.getDatabasePath("favorites_db")
        file.parentFile!!.mkdirs()
        // use closes this connection before the DAO opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE IF NOT EXISTS 'History'('id' INTEGER NOT NULL, 'favoriteID' INTEGER not Null,'translation_to' TEXT , 'language_from' TEXT, 'language_to' TEXT, 'input_drawable' INTEGER not NULL,'translation_from' TEXT, 'output_drawable' INTEGER not NULL, 'outputLangCode' TEXT, 'inputLangCode' TEXT, 'isFavorite' INTEGER not NULL, PRIMARY KEY('id'))")
            db.execSQL("CREATE UNIQUE INDEX 'index_history_translation_to_translation_from' ON 'History' ('translation_to','translation_from')")
            // Values by column: id 7, favoriteID -1, translation_to 'hola', language_from
            // 'English', language_to 'Spanish', translation_from 'hello', the codes 'es' and 'en',
            // and isFavorite 1; the assertions below read these back.
            db.execSQL("INSERT INTO History VALUES (7, -1, 'hola', 'English', 'Spanish', 0, 'hello', 0, 'es', 'en', 1)")
            // Sets the file's user_version to 2, so the app sees an older schema version when it
            // opens the file.
            db.version = 2
        }

        val dao = DataBase.getDatabase(context).getDatabaseDao()
        val old = dao.getAllOldHistory().single()
        assertEquals("hola", old.translationTo)
        assertEquals("hello", old.translationFrom)
        assertTrue(old.isFavorite)
        // The old row has id 7 and is flagged favourite, and the lookup by that id returns it
        // once.
        assertEquals(1, dao.getFavoriteFromOldDataBase("7").size)
        // After opening, the old table is still readable while the translation, chat and new
        // history tables start empty.
        assertTrue(dao.getAllTranslation().isEmpty())
        assertTrue(dao.getAllChat().isEmpty())
        assertTrue(dao.getAllNewHistory().isEmpty())
    }

    @Test
    fun entriesEqualIgnoringCaseAreOneInASet() {
        // The two entries differ in id, name and letter case, yet the set keeps one, so equals and
        // hashCode must ignore id and name and compare the texts without regard to case.
        val old = listOf(OLDHistoryModel(id = 1, translationTo = "Hola", translationFrom = "hello"),
            OLDHistoryModel(id = 2, name = "greeting", translationTo = "hola", translationFrom = "Hello"))
        assertEquals(1, old.toSet().size)
        val favourites = listOf(FavoriteModel(id = 1, translationTo = "Eau", translationFrom = "water"),
            FavoriteModel(id = 2, historyId = 4, translationTo = "eau", translationFrom = "Water"))
        assertEquals(1, favourites.toSet().size)
    }
}
