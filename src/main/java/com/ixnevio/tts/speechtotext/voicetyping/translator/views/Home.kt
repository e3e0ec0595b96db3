/*
 * Runs a two-sided voice translation chat screen. Each side's mic button starts the system speech
 * recognizer in that side's language. The recognized text goes to the chat view model's translate
 * call, with source and target codes ordered by side. Language names and codes live on the chat
 * view model; they are seeded from navigation arguments and app preferences, can be swapped in
 * place, and are shown uppercased in two title views that open the language selector with an
 * isLeft flag. Recognizer results return through onActivityResult, matched by request code, and
 * each exchange is stored through maintainChat while the adapter renders whatever chatItems emits.
 */
package com.ixnevio.tts.speechtotext.voicetyping.translator.views

import adapters.ChatAdapter
import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.ixnevio.tts.speechtotext.voicetyping.translator.R
import com.ixnevio.tts.speechtotext.voicetyping.translator.activities.SelmeRenActivity
import com.ixnevio.tts.speechtotext.voicetyping.translator.baseadapter.ChatItemUi
import com.ixnevio.tts.speechtotext.voicetyping.translator.models.LanguagePass
import com.zipoapps.premiumhelper.PremiumHelper
import databinding.HomeScreenBinding
import fragments.BaseTranslateFragment
import fragments.HomeArgs
import helpers.launchOnMain
import kotlinx.coroutines.Job
import utils.appPreferences
import utils.isNetworkAvailable
import utils.setVisible
import utils.showToast as showMessage
import utils.showToast
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale

class Home : BaseTranslateFragment() {

    /**
     * Assigned in onCreateView and only read from onViewCreated onward.
     */
    private lateinit var homeScreenBinding: HomeScreenBinding
    private lateinit var chatAdapter: ChatAdapter
    private val chatList = ArrayList<ChatItemUi>()
    /**
     * Holds only the most recent insert launched by maintainChat, because each call replaces it.
     */
    private var chatJob: Job? = null

    private lateinit var selmeRenAct: SelmeRenActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if any other activity hosts this fragment. The
        // reference serves as the Context for network checks and messages.
        selmeRenAct = context as SelmeRenActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bind = HomeScreenBinding.inflate(inflater, container, false)
        homeScreenBinding = bind
        // The placeholder starts visible and the loading overlay hidden. The overlay is later
        // driven by isTranslating.
        bind.placeHolderChat.visibility = View.VISIBLE
        setVisible(bind.layoutLoading, false)
        return bind.root
    }

    // Stores the chat item on the main scope; the job is cancelled with the view
    private fun maintainChat(chatItemUi: ChatItemUi) {
        // Every call overwrites chatJob, so an earlier insert that is still running is no longer
        // referenced and is not cancelled by onDestroyView.
        chatJob = launchOnMain({ }) {
            chatViewModel().repository.chatDao.insertChat(chatItemUi)
        }
    }

    /**
     * resultCode is passed as the request code to startActivityForResult and matched again in
     * onActivityResult. language is a code such as "en" handed to the recognizer.
     */
    private fun startSpeech(resultCode: Int, language: String) {
        isNetworkAvailable(selmeRenAct).let { internetAvailable ->
            if (internetAvailable) {
                // The free-form model together with EXTRA_LANGUAGE asks the recognizer for
                // dictation in the chosen language rather than the device default.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                intent.putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language)
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speak_now))
                try {
                    startActivityForResult(intent, resultCode)
                    PremiumHelper.getInstance().ignoreNextAppStart()
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                    showMessage(selmeRenAct, getString(R.string.speech_not_supported))
                }
            } else {
                // Offline, no recognizer starts, so onActivityResult receives nothing for that
                // tap.
                showMessage(
                    selmeRenAct,
                    getString(R.string.check_your_internet_connection)
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter receives maintainChat as a callback, so items it reports are stored through
        // the same DAO path.
        chatAdapter = ChatAdapter(::maintainChat)
        homeScreenBinding.conversationRv.apply {
            adapter = chatAdapter
            // With no item animator, updates from submitList redraw rows without change
            // animations.
            itemAnimator = null
        }
        languageViewModel().load()

        // Arguments carry languageData when returning from the language selector. The class loader
        // is set so the LanguagePass value can be read back from the bundle.
        arguments?.run {
            classLoader = HomeArgs::class.java.classLoader
            val languageData = when {
                containsKey("languageData") -> {
                    when {
                        // This condition depends only on the LanguagePass type, so it has the same
                        // outcome on every call. If LanguagePass implemented neither interface,
                        // any bundle containing the key would throw.
                        Parcelable::class.java.isAssignableFrom(LanguagePass::class.java) || Serializable::class.java.isAssignableFrom(
                            LanguagePass::class.java
                        ) -> {
                            get("languageData") as LanguagePass?
                        }

                        else -> {
                            throw UnsupportedOperationException(
                                LanguagePass::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                    }
                }

                else -> null
            }
            languageData?.run {
                // isLeft picks the side: true updates the input name and code, false the output
                // pair. Each side also writes its name and code under its own preference keys.
                if (isLeft) {
                    chatViewModel().inputLangCode = langCode
                    chatViewModel().inputLangName = langName
                    prefs?.edit()?.run {
                        putString("allLangInputKey", langName)
                        putString("allLangInputKeyCode", langCode)

                        apply()
                    }


                } else {
                    chatViewModel().outputLangCode = langCode
                    chatViewModel().outputLangName = langName
                    prefs?.edit()?.run {
                        putString("allLangOutputKey", langName)
                        putString("allLangOutputKeyCode", langCode)
                        apply()
                    }
                }

            }
        }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // submitList is not called after that.
        chatViewModel().chatItems.observe(viewLifecycleOwner) { chatItems ->
            chatAdapter.submitList(chatItems)
        }

        homeScreenBinding.apply {

            val rightTitle = langRighttv
            val leftTitle = langLeftTv
            chatAdapter.onChatClick = { }
            chatViewModel().run {
                // These reads replace whatever the argument block above set on the view model,
                // using the same key names. With no stored keys the defaults give English to
                // French, codes "en" and "fr".
                inputLangName = appPreferences(requireContext()).getString("allLangInputKey", "English")!!
                outputLangName = appPreferences(requireContext()).getString("allLangOutputKey", "French")!!
                inputLangCode = appPreferences(requireContext()).getString("allLangInputKeyCode", "en")!!
                outputLangCode = appPreferences(requireContext()).getString("allLangOutputKeyCode", "fr")!!
            }


            // Swapping exchanges both the code pair and the name pair on the view model and in the
            // preference keys, then refreshes both titles.
            swapLangIv.setOnClickListener {
                chatViewModel().run {
                    val code = inputLangCode
                    inputLangCode = outputLangCode
                    outputLangCode = code
                    val name = inputLangName
                    inputLangName = outputLangName
                    outputLangName = name
                    prefs.edit().putString("allLangInputKey", inputLangName).putString("allLangInputKeyCode", inputLangCode)
                        .putString("allLangOutputKey", outputLangName).putString("allLangOutputKeyCode", outputLangCode).apply()
                }
                leftTitle.setText(chatViewModel().inputLangName.uppercase(Locale.getDefault()))
                rightTitle.setText(chatViewModel().outputLangName.uppercase(Locale.getDefault()))
            }
            // Titles are set once at creation so they show the current pair before any swap.
            leftTitle.setText(chatViewModel().inputLangName.uppercase(Locale.getDefault()))
            rightTitle.setText(chatViewModel().outputLangName.uppercase(Locale.getDefault()))


            leftTitle.setOnClickListener {
                // The flag tells the selector which side is being chosen.
                NavHostFragment.findNavController(this@Home).navigate(R.id.languageSelectorFragment, bundleOf("isLeft" to true))
            }

            rightTitle.setOnClickListener {
                NavHostFragment.findNavController(this@Home).navigate(R.id.languageSelectorFragment, bundleOf("isLeft" to false))
            }

            // Request code 10 translates from the left language, 20 from the right one
            leftMicBtn.setOnClickListener {
                // With the default pair, the left mic listens in "en" and its result is translated
                // from en to fr.
                startSpeech(10, chatViewModel().inputLangCode)
            }

            rightMicButton.setOnClickListener {
                startSpeech(20, chatViewModel().outputLangCode)
            }

            // The loading overlay is shown exactly while the view model reports isTranslating as
            // true.
            chatViewModel().isTranslating.observe(viewLifecycleOwner) { isTranslatingMic ->
                setVisible(layoutLoading, isTranslatingMic)
            }
        }

    }


    /**
     * Both request codes take the first recognizer hypothesis. A non-OK result, a null intent or
     * an empty list yields null, and nothing further happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            20 -> {
                val originalText = when (resultCode) {
                    RESULT_OK -> {
                        data?.let { intent ->
                            intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                                ?.takeIf { it.isNotEmpty() }
                                ?.get(0)
                        }
                    }

                    else -> null
                }

                originalText?.let { textData ->
                    if (textData.isNotEmpty()) {
                        // The right side speaks the output language, so source and target are
                        // reversed relative to the left mic and the flag is true. The callback
                        // stores the recognized text as a right-side chat item.
                        chatViewModel().translate(
                            textData,
                            chatViewModel().outputLangCode,
                            chatViewModel().inputLangCode,
                            true
                        ) {
                            maintainChat(ChatItemUi(true, textData))
                        }
                    } else {
                        // The toast appears only when the first hypothesis is an empty string. A
                        // missing result stays silent.
                        showToast(requireContext(), getString(R.string.translation_failed_please_try_again))
                    }
                }
            }

            10 -> {
                val originalText = when (resultCode) {
                    RESULT_OK -> {
                        data?.let { intent ->
                            val text = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                                ?.takeIf { it.isNotEmpty() }
                                ?.get(0)

                            // Empty text becomes null here already, so the left side never shows
                            // the failure toast.
                            if (text.isNullOrEmpty()) {
                                null
                            } else {
                                text
                            }
                        }

                    }

                    else -> null
                }
                originalText?.let { textData ->
                    if (textData.isNotEmpty()) {
                        // The left side translates from input to output with the flag false, for
                        // example "hello" from en to fr, and stores it as a left-side item.
                        chatViewModel().translate(
                            textData,
                            chatViewModel().inputLangCode,
                            chatViewModel().outputLangCode,
                            false
                        ) {
                            maintainChat(ChatItemUi(false, textData))
                        }
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // This cancels only the last insert job. The observers are bound to viewLifecycleOwner and
        // stop on their own.
        chatJob?.cancel()
    }


}
