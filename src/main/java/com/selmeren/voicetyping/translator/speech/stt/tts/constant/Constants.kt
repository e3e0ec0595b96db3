/*
 * Keeps app-wide mutable state in the companion object, such as speech pitch and speed and the
 * last chosen language positions, names and codes. It also holds constant keys, request codes and
 * subscription product IDs, plus helpers that hand text or an audio file to the clipboard, a share
 * chooser or the store page. Each instance wraps one SpeechText. forSpeakSaveInitialization must
 * run before forSpeakAndSave or forSpeakAndSaveSpeak, or the lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.constant

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.selmeren.voicetyping.translator.speech.stt.tts.util.SpeechText
import java.io.File

class Constants {
    companion object {
        var shouldShowAd: Boolean = true
        var pitch: Float = 1F
        /**
         * Read at the moment forSpeakAndSaveSpeak is called, so a change here affects the next
         * utterance, not one already started.
         */
        var speed: Float = 0.7F// normal 1.0f => slow 0.7f => smooth
        var lastInputLanguagePosition: Int = 0
        var lastOutputLanguagePosition: Int = 0
        var lastInLanguagePhraseBook: Int = 0
        var lastOutLanguagePhraseBook: Int = 0
        const val preferenceName = "SelmeRen"
        /**
         * MODE_PRIVATE makes the preference file named above readable only by this app.
         */
        const val preferenceMode = Context.MODE_PRIVATE

        /**
         * A null text still goes into newPlainText unchanged. The toast is shown after every call,
         * with no check that the clip was set.
         */
        fun copyText(text: String?, context: Context) {
            val clipboard: ClipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Copied Text", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "Text copied", Toast.LENGTH_SHORT).show()
        }

        /**
         * The details URI is built from the running app's own package name. Nothing is caught
         * here, so if no activity handles ACTION_VIEW, the exception reaches the caller.
         */
        fun rateUs(context: Context) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }

        /**
         * Any exception from building or starting the chooser is printed and swallowed, so the
         * caller cannot tell whether sharing started.
         */
        fun shareText(text: String?,context: Context) {
            try {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, text)
                sendIntent.type = "text/plain"
                context.startActivity(Intent.createChooser(sendIntent, "Share text to.."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Same flow as shareText, except that setPackage limits the send intent to the one package
         * named below.
         */
        fun shareWhatsAppText(text: String?,context: Context) {
            try {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, text)
                sendIntent.setPackage("com.whatsapp")
                sendIntent.type = "text/plain"
                context.startActivity(Intent.createChooser(sendIntent, "Share text to.."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * getUriForFile throws IllegalArgumentException when the path is outside the provider's
         * configured roots. There is no try block here, so that failure goes to the caller.
         */
        fun shareAudioFile(path:String,context: Context) {
            val file: File = File(path)
            val fileUri: Uri = FileProvider.getUriForFile(context, "com.ixnevio.tts.speechtotext.voicetyping.translator.provider",file)
            val intent: Intent = Intent()
            intent.action = Intent.ACTION_SEND
            // Every package that can take ACTION_SEND with default matching is granted read and
            // write access before the chooser opens.
            val resInfoList: List<ResolveInfo> = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                context.grantUriPermission(
                    resolveInfo.activityInfo.packageName,
                    Uri.parse(path),
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri)
            intent.type = "audio/*"
            // The read flag lets whichever app the user picks open the content URI given in
            // EXTRA_STREAM.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, "Share File to.."))
        }

        /**
         * Has no default, so reading it before any assignment throws, unlike the other language
         * fields.
         */
        lateinit var outputLanguageName: String
        var inputLanguageCode:String = ""
        var inputLanguageName:String = "Vietnamese"
        var outputLanguageCode: String = "eng"
        var inputLanguageNamePhraseBook:String = ""
        var outputLanguageNamePhraseBook:String = ""
        var inputLanguageCodePhraseBook:String = ""
        var outputLanguageCodePhraseBook:String = ""
        /**
         * Stays -1 until some code assigns a chat id.
         */
        var chatId: Int = -1
        const val openOffline: String = "openOffline"
        const val yes: String = "yes"
        const val translateType = "type"
        const val resultInputText = "inputText"
        const val resultTranslation = "translation"
        /**
         * Request codes 12, 15 and 17 here and 20 for subscriptionIntent are all different, so a
         * result handler can tell which launch returned.
         */
        const val OCRRequestCode = 12
        const val SpeechRequestCode = 15
        const val SpeechRequestCodeChat = 17
        const val isPhraseBookOpened = "isPhraseBookOpened"
        const val isLanguageSelectedPhraseBook = "isLanguageSelectedPhraseBook"
        const val phraseBookCategory = "phraseBookCategory"
        const val phraseBookDetailsData = "phraseBookDetailsData"
        const val notificationShow = "notificationShow"
        const val notificationData = "notificationData"
        const val notificationTitle = "notificationTitle"
        const val notificationImage = "notificationImage"
        const val notificationDetails = "notificationDetails"
        const val dictionaryLink = "https://googledictionaryapi.eu-gb.mybluemix.net/"
        const val Speech = "speech"

        const val Pitch = "pitch"
        const val isFirst = "isFirstTime"
        const val rateUsCount = "RateUS"

        const val lastInputLanguageTranslation = "lastInputLanguageTranslation"
        const val lastOutputLanguageTranslation = "lastOutputLanguageTranslation"
        const val dictionaryData = "dictionaryData"
        const val lastInputLanguageChat = "lastInputLanguageChat"
        const val lastOutputLanguageChat = "lastOutputLanguageChat"
        const val lastInputLanguagePhraseBook = "lastInputLanguagePhraseBook"
        const val lastOutputLanguagePhraseBook = "lastOutputLanguagePhraseBook"
        const val lastInputLanguageSpeakTranslation = "lastInputLanguageSpeakTranslation"
        const val childLayout = "childLayout"
        const val lastChatId = "lastChatId"

        const val subscriptionViewIntent = "subscriptionView"

        /** PURCHASE SUBSCRIPTION */
        const val handWrittenSubscriptionId = "stu_sub_speakinno"
        const val OCRSubscriptionId = "stu_sub_speakinno_paidocrfeature"
        const val adPurchaseID = "stu_unlock_removeliveads"

        const val adRemove = "adRemove"
        const val showAd = "showAd"
        const val billingKey = "YOUR_BILLING_PUBLIC_KEY"
        const val subscriptionIntent = 20

        const val  monthlySubscriptionId = "stu_sub_speakinno_packagemonthly"
        const val sixMonthlySubscriptionId = "stu_sub_speakinno_packagesixmonths"
        const val yearSubscriptionId = "stu_sub_speakinno_packageyearly"
    }

    /**
     * Set only by forSpeakSaveInitialization. Until then, both methods below fail.
     */
    private lateinit var speakForSave: SpeechText

    fun forSpeakAndSave(): SpeechText {
        return speakForSave
    }
    /**
     * Passes the current companion speed and pitch, so with the defaults a call speaks at 0.7
     * speed and 1.0 pitch. The save flag goes straight through to SpeechText.onStart.
     */
    fun forSpeakAndSaveSpeak(textForSpeak: String, outputCode: String, save: Boolean) {
        speakForSave.onStart(textForSpeak, speed, pitch, outputCode, save)
    }
    /**
     * Every call replaces the previous SpeechText with a new one bound to the given Activity and
     * output code.
     */
    fun forSpeakSaveInitialization(outputCode: String, context: Activity) {
        speakForSave = SpeechText(context, outputCode)
    }
}
