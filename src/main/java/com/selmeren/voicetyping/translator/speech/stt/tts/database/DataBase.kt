/*
 * Opens the Room database file "favorites_db" at schema version 3 and hands one instance to every
 * caller in the same application. getDatabase builds it under a lock and registers two SQL
 * migrations. An install at version 1 or 2 is then brought forward step by step, 1 to 2 and then 2
 * to 3, before any query runs.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.selmeren.voicetyping.translator.speech.stt.tts.model.OLDHistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.ChatModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.DetailModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FavoritesModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.FolderModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.HistoryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.model.database.TranslationModel

/**
 * Raising version needs a Migration for the new step. The builder adds no destructive fallback, so
 * Room throws when it opens a database that has no migration path.
 */
@Database(entities = [OLDHistoryModel::class,HistoryModel::class,FavoritesModel::class,FolderModel::class,TranslationModel::class,DetailModel::class,ChatModel::class], version =3 ,exportSchema = false)

abstract class DataBase: RoomDatabase(){

    abstract fun getDatabaseDao(): DataBaseDao
    companion object{

        /**
         * Built on the first getDatabase call for an application and handed out again after that.
         */
        private lateinit var database: DataBase
        /**
         * The application context that the current instance was built for. It starts as null, so
         * on the first call the comparison fails and the database is always built.
         */
        private var databaseApp: Context? = null

        /**
         * Runs only on a version 1 database. The unique index makes an insert fail when another
         * row already holds the same non-null translation_to and translation_from pair.
         */
        private val MIGRATION_1_2 = object : Migration(1,2){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'History'('id' INTEGER NOT NULL, 'favoriteID' INTEGER not Null,'translation_to' TEXT , 'language_from' TEXT, 'language_to' TEXT, 'input_drawable' INTEGER not NULL,'translation_from' TEXT, 'output_drawable' INTEGER not NULL, 'outputLangCode' TEXT, 'inputLangCode' TEXT, 'isFavorite' INTEGER not NULL, PRIMARY KEY('id'))")
                database.execSQL("CREATE UNIQUE INDEX 'index_history_translation_to_translation_from' ON 'History' ('translation_to','translation_from')")
            }
        }
        /**
         * Creates six tables, and IF NOT EXISTS leaves an existing table as it is. After
         * migrating, Room checks each table against its entity, so column names, types and NOT
         * NULL flags must match those classes.
         */
        private val MIGRATION_2_3 = object : Migration(2,3){
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'historyTable' ('id' INTEGER NOT NULL, 'translationId' INTEGER not NULL, 'isFavorite' INTEGER not NULL, PRIMARY KEY('id'))")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'folderTable' ('id' INTEGER NOT NULL, 'name' TEXT NOT NULL , PRIMARY KEY('id'))")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'favoriteTable' ('id' INTEGER NOT NULL, 'translationId' INTEGER not NULL, 'isFavorite' INTEGER not Null , PRIMARY KEY('id'))")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'folderDetailsTable' ('id' INTEGER NOT NULL, 'folderId' INTEGER not NULL, 'translationId' INTEGER not NULL, PRIMARY KEY('id'))")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'chatTable' ('id' INTEGER NOT NULL, 'chatId' INTEGER not NULL, 'inputText' TEXT not NULL, 'translatedText' TEXT not NULL, 'isRight' INTEGER not NULL, PRIMARY KEY('id'))")
                database.execSQL("CREATE TABLE IF NOT EXISTS 'translationTable' ('id' INTEGER NOT NULL, 'chatId' INTEGER NOT NULL,'isChat' INTEGER  NOT NULL, 'inputLanguage' TEXT NOT NULL, 'outputLanguage' TEXT NOT NULL,'inputLanguageCode' TEXT NOT NULL, 'outputLanguageCode' TEXT NOT NULL ,'inputText' TEXT NOT NULL, 'translatedText' TEXT NOT NULL , PRIMARY KEY('id'))")
            }
        }


        /**
         * The lock keeps two threads from building separate instances at once. Calls from
         * different Activities share one application context, so they reuse the instance. A null
         * context throws NullPointerException at the !! before anything is built.
         * allowMainThreadQueries turns off Room's check that would throw for queries on the main
         * thread.
         */
        @Synchronized
        fun getDatabase(context: Context?): DataBase {
            if (databaseApp == context!!.applicationContext) return database
            database = Room.databaseBuilder(
                context,
                DataBase::class.java,
                "favorites_db"
            ).addMigrations(MIGRATION_1_2).addMigrations(MIGRATION_2_3).allowMainThreadQueries().build()
            databaseApp = context.applicationContext
            return database

        }
    }

}
