/*
 * Shows a dictionary entry handed over in the launching intent and lets the user look up further
 * words by typing or by speech. onCreate reads the serialized DictionaryModel under
 * "dictionaryData" and passes it to displayDictionaryData, which fills the word and origin and
 * calls arrangeDetails. arrangeDetails resets the definition, example and type views and the
 * synonym grid, then writes every non-null word class into them, using setParams for each synonym
 * chip. A new lookup goes through runDictionary, whose callback either renders the result along
 * the same path or switches the screen to a no-result placeholder. The speak buttons share one
 * Constants text-to-speech helper with the back handler, and a process-wide counter in the
 * companion object decides on which creations an interstitial is attempted.
 */
package com.selmeren.voicetyping.translator.speech.stt.tts.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.speech.RecognizerIntent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.selmeren.voicetyping.translator.speech.stt.tts.R
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds
import com.selmeren.voicetyping.translator.speech.stt.tts.constant.Constants
import com.selmeren.voicetyping.translator.speech.stt.tts.dialog.DialogBox
import com.selmeren.voicetyping.translator.speech.stt.tts.model.dictionary.DictionaryModel
import com.selmeren.voicetyping.translator.speech.stt.tts.util.CallingForDictionary
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showBanner
import com.selmeren.voicetyping.translator.speech.stt.tts.util.showInterstitial
import com.selmeren.voicetyping.translator.speech.stt.tts.widget.InputText

class DictionaryActivity : AppCompatActivity() {
    companion object {
        /**
         * Lives in the companion object, so one value is shared by every instance for the life of
         * the process. It starts at 1 and onCreate tests it before incrementing, so the first
         * creation sees 1 (odd, no ad), the second sees 2 (even, showAd is tried), the third sees
         * 3, and so on.
         */
        var adCont = 1
    }

    /**
     * Holds the model read from the intent in onCreate. The search and mic handlers set it back to
     * null before a new lookup, and results from runDictionary are rendered straight from the
     * callback without being stored here.
     */
    private var dictionaryModel: DictionaryModel? = null
    private var synO: TextView? = null
    /**
     * Text-to-speech helper shared by the speak buttons and onBackPressed. onCreate initialises it
     * with the output language before any listener is attached, and every later tts() call relies
     * on that order.
     */
    private val speak = Constants()


    /**
     * Rebuilds the detail area from one model. Each word class that is present appends a header
     * line to the type view, then one prefixed line per entry to the definition and example views,
     * so the combined text shows which class each line came from. Most classes run inside their
     * own try/catch, so an exception ends only the rest of that class and later classes still
     * render. The adjective and abbreviation blocks have no such guard, so an exception there
     * reaches the caller. Nothing here hides definitionLayout or exampleLayout; they are only ever
     * switched to visible.
     */
    private fun arrangeDetails(dictionaryModel: DictionaryModel) {
        // Clearing the three text views and the chip grid first keeps a second lookup from
        // appending onto the text and chips of the previous word.
        findViewById<TextView>(R.id.type).text = ""
        findViewById<TextView>(R.id.example).text = ""
        findViewById<TextView>(R.id.definition).text = ""
        findViewById<GridLayout>(R.id.dynamicSynonyms).removeAllViews()
        // synMain stays hidden until setParams adds a chip and shows it again, so a word with no
        // synonyms shows no synonym section.
        findViewById<ConstraintLayout>(R.id.synMain).visibility = View.GONE
        // With no meaning the body is skipped entirely, leaving the cleared views empty while word
        // and origin, set earlier by displayDictionaryData, stay on screen.
        if (dictionaryModel.meaning != null) {
            if (dictionaryModel.meaning!!.adjective != null) {
                // The class header is appended once per class, however many entries it has. A
                // model with adjective and noun lists gives the type text "-Adjective \n* Noun
                // \n".
                findViewById<TextView>(R.id.type).append("-" + "Adjective" + "" + " \n")
                for (i in dictionaryModel.meaning!!.adjective!!.indices) {
                    if (dictionaryModel.meaning!!.adjective!![i].definition != null) {
                        // Adjective entries without a definition add nothing, unlike noun and
                        // later classes, which write a "definition not found" line in that case.
                        findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.definition).append(
                            "- " + dictionaryModel.meaning!!.adjective!![i].definition + " \n "
                        )
                    }
                    if (dictionaryModel.meaning!!.adjective!![i].example != null) {
                        // Showing an example also hides the background image and text placeholder,
                        // so placeholder and real content are never shown together after a
                        // successful render.
                        findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.backgroundImage).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.backgroundText).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.example).append(
                            "- " + dictionaryModel.meaning!!.adjective!![i].example + ". \n"
                        )
                    }
                    if (dictionaryModel.meaning!!.adjective!![i].synonyms != null) {
                        if (dictionaryModel.meaning!!.adjective!!.isNotEmpty()) {
                            // Each synonym string can itself hold several comma-separated words,
                            // and each piece becomes its own chip with leading spaces kept. For
                            // example, "big, large" yields the chips "-big" and "- large".
                            for (s in dictionaryModel.meaning!!.adjective!![i].synonyms!!) {
                                for (s1 in s!!.split(",").toTypedArray()) {
                                    setParams(s1, "-")
                                }
                            }
                        } else {
                            for (i1 in dictionaryModel.meaning!!.adjective!![i].synonyms!!.indices) {
                                for (s1 in dictionaryModel.meaning!!.adjective!![i1].synonyms.toString()
                                    .split(",")
                                    .toTypedArray()) {
                                    synO?.append("-$s1\n")
                                }
                            }
                        }
                    }
                }
            }
            // Unlike the other classes, both layouts are made visible and a definition line and an
            // example line are appended for every transitive-verb entry, with no per-field null
            // check.
            if (dictionaryModel.meaning!!.transitiveVerb != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "^ " + "TransitiveVerb" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.transitiveVerb!!.indices) {
                        findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                            View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(R.id.backgroundImage).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.backgroundText).visibility =
                            View.GONE
                        findViewById<TextView>(R.id.definition).append(
                            "^ " + dictionaryModel.meaning!!.transitiveVerb!![i].definition + " \n "
                        )
                        findViewById<TextView>(R.id.example).append(
                            "^ " + dictionaryModel.meaning!!.transitiveVerb!![i].example + ". \n"
                        )
                        if (dictionaryModel.meaning!!.transitiveVerb!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.transitiveVerb!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.transitiveVerb!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        // The "^" prefix is one of the four characters the speak
                                        // buttons remove before reading aloud.
                                        setParams(s1, "^")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // The toast prefixes the exception message with "Trans". Later word classes
                    // are still processed because the catch is local to this block.
                    Toast.makeText(this, "Trans" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
            // Adverb entries always append their definition, but append an example only when one
            // exists, and their synonyms are not read at all.
            if (dictionaryModel.meaning!!.adverb != null) {
                try {
                    findViewById<TextView>(R.id.type).append("~ " + "Adverb" + " \n")
                    for (i in dictionaryModel.meaning!!.adverb!!.indices) {
                        findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.definition).append(
                            "~ " + dictionaryModel.meaning!!.adverb!![i].definition + " \n "
                        )
                        if (dictionaryModel.meaning!!.adverb!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "~ " + dictionaryModel.meaning!!.adverb!![i].example + "\n"
                            )
                        }
                    }
                } catch (e: Exception) {
                    Toast.makeText(this, "Adverb" + e.message, Toast.LENGTH_SHORT).show()
                }
            }
            // For nouns, a missing definition or example is replaced by a "not found" line, so
            // each entry adds exactly one line to both the definition and the example views.
            if (dictionaryModel.meaning!!.noun != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "* " + "Noun" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.noun!!.indices) {
                        if (dictionaryModel.meaning!!.noun!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "* " + dictionaryModel.meaning!!.noun!![i].definition + " \n "
                            )
                        } else {
                            // The placeholder line does not make definitionLayout visible, so if
                            // every noun lacks a definition, the line is written into a layout
                            // that may still be hidden.
                            findViewById<TextView>(R.id.definition).append("* " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.noun!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "* " + dictionaryModel.meaning!!.noun!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("* " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.noun!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.noun!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.noun!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        synO?.append("* $s1\n")
                                        // The noun chip carries the "*" prefix, for example "*
                                        // house".
                                        setParams(s1, "*")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Noun failures are only printed to the log, so the user sees no message,
                    // unlike the toasts in the transitive-verb and adverb blocks.
                    e.printStackTrace()
                }
            }
            // Same structure as the noun block, but with the "pn- " prefix. That prefix is not
            // removed by the speak buttons and stays in the spoken text.
            if (dictionaryModel.meaning!!.pronoun != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "pn- " + "Pronoun" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.pronoun!!.indices) {
                        if (dictionaryModel.meaning!!.pronoun!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "pn- " + dictionaryModel.meaning!!.pronoun!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("pn- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.pronoun!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "pn- " + dictionaryModel.meaning!!.pronoun!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append(("pn- " + "example not found" + ".\n "))
                        }
                        if (dictionaryModel.meaning!!.pronoun!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.pronoun!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.pronoun!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        setParams(s1, "pn-")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Conjunctions follow the noun pattern with the "conj- " prefix for headers, lines and
            // chips.
            if (dictionaryModel.meaning!!.conjunction != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "conj- " + "Conjunction" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.conjunction!!.indices) {
                        if (dictionaryModel.meaning!!.conjunction!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "conj- " + dictionaryModel.meaning!!.conjunction!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("conj- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.conjunction!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "conj- " + dictionaryModel.meaning!!.conjunction!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("conj- " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.conjunction!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.conjunction!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.conjunction!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        setParams(s1, "conj-")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Determiners follow the noun pattern for definitions and examples, but build their
            // synonym chips inline instead of calling setParams.
            if (dictionaryModel.meaning!!.determiner != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "deter- " + "Determiner" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.determiner!!.indices) {
                        if (dictionaryModel.meaning!!.determiner!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "deter- " + dictionaryModel.meaning!!.determiner!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("deter- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.determiner!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "deter- " + dictionaryModel.meaning!!.determiner!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("deter- " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.determiner!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.determiner!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.determiner!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        // This inline chip sets only text and padding: it gets no
                                        // layout params or text size, and it leaves synMain's
                                        // visibility unchanged. If determiners are the only class
                                        // with synonyms, these chips go into the grid while the
                                        // section remains hidden.
                                        val textView = TextView(this)
                                        textView.text = "deter- $s1"
                                        textView.setPadding(5, 5, 5, 5)
                                        findViewById<GridLayout>(R.id.dynamicSynonyms).addView(textView)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Exclamation entries add definitions and examples with the "!" prefix, and their
            // synonyms are not read.
            if (dictionaryModel.meaning!!.exclamation != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "! " + "Exclamation" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.exclamation!!.indices) {
                        if (dictionaryModel.meaning!!.exclamation!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "! " + dictionaryModel.meaning!!.exclamation!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("! " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.exclamation!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "! " + dictionaryModel.meaning!!.exclamation!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("! " + "example not found" + ".\n ")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Prepositions use ">" as prefix. The speak buttons do not remove it, so it is passed
            // to the speech engine with the text.
            if (dictionaryModel.meaning!!.preposition != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "> " + "Preposition" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.preposition!!.indices) {
                        if (dictionaryModel.meaning!!.preposition!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "> " + dictionaryModel.meaning!!.preposition!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("> " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.preposition!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "> " + dictionaryModel.meaning!!.preposition!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("> " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.preposition!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.preposition!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.preposition!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        setParams(s1, ">")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The verb prefix "v- " includes a trailing space, so its chips read like "v- run".
            // The appends come before the visibility changes here, but the order does not affect
            // the result.
            if (dictionaryModel.meaning!!.verb != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "v- " + "Verb" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.verb!!.indices) {
                        if (dictionaryModel.meaning!!.verb!![i].definition != null) {
                            findViewById<TextView>(R.id.definition).append(
                                "v- " + dictionaryModel.meaning!!.verb!![i].definition + " \n "
                            )
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.definition).append("v- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.verb!![i].example != null) {
                            findViewById<TextView>(R.id.example).append(
                                "v- " + dictionaryModel.meaning!!.verb!![i].example + ".\n "
                            )
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                        } else {
                            findViewById<TextView>(R.id.example).append("v- " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.verb!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.verb!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.verb!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        setParams(s1, "v- ")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Interrogative pronoun and determiner entries use "ip&d- " for headers, lines and
            // chips via setParams.
            if (dictionaryModel.meaning!!.interrogativePronounDeterminer != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "ip&d- " + "interrogative pronoun & determiner" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.interrogativePronounDeterminer!!.indices) {
                        if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "ip&d- " + dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("ip&d- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "ip&d- " + dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("ip&d- " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.interrogativePronounDeterminer!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.interrogativePronounDeterminer!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        synO?.append("ip&d- $s1\n")
                                        setParams(s1, "ip&d- ")
                                    }
                                }
                            }
                        } else {
                            synO?.append("v- No Synonyms found\n")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Relative pronoun and determiner entries add definitions and examples only; their
            // synonyms are not read.
            if (dictionaryModel.meaning!!.relativePronounDeterminer != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "rp&d- " + "Relative pronoun & determiner" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.relativePronounDeterminer!!.indices) {
                        if (dictionaryModel.meaning!!.relativePronounDeterminer!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "rp&d- " + dictionaryModel.meaning!!.relativePronounDeterminer!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("rp&d- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.relativePronounDeterminer!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "rp&d- " + dictionaryModel.meaning!!.relativePronounDeterminer!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("rp&d- " + "example not found" + ".\n ")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Auxiliary verbs use the "av- " prefix, with chips added through setParams like the
            // other classes.
            if (dictionaryModel.meaning!!.auxiliaryVerb != null) {
                try {
                    findViewById<TextView>(R.id.type).append(
                        "av- " + "AuxiliaryVerb" + " \n"
                    )
                    for (i in dictionaryModel.meaning!!.auxiliaryVerb!!.indices) {
                        if (dictionaryModel.meaning!!.auxiliaryVerb!![i].definition != null) {
                            findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.definition).append(
                                "av- " + dictionaryModel.meaning!!.auxiliaryVerb!![i].definition + " \n "
                            )
                        } else {
                            findViewById<TextView>(R.id.definition).append("av- " + "definition not found" + " \n ")
                        }
                        if (dictionaryModel.meaning!!.auxiliaryVerb!![i].example != null) {
                            findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                                View.VISIBLE
                            findViewById<ImageView>(R.id.backgroundImage).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.backgroundText).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.example).append(
                                "av- " + dictionaryModel.meaning!!.auxiliaryVerb!![i].example + ".\n "
                            )
                        } else {
                            findViewById<TextView>(R.id.example).append("av- " + "example not found" + ".\n ")
                        }
                        if (dictionaryModel.meaning!!.auxiliaryVerb!![i].synonyms != null) {
                            if (dictionaryModel.meaning!!.auxiliaryVerb!!.isNotEmpty()) {
                                for (s in dictionaryModel.meaning!!.auxiliaryVerb!![i].synonyms!!) {
                                    for (s1 in s!!.split(",").toTypedArray()) {
                                        setParams(s1, "av- ")
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Abbreviations write no header to the type view and never make definitionLayout
            // visible. They run outside any try/catch, so a failure here propagates out of
            // arrangeDetails.
            if (dictionaryModel.meaning!!.abbreviation != null) {
                for (i in dictionaryModel.meaning!!.abbreviation!!.indices) {
                    if (dictionaryModel.meaning!!.abbreviation!![i].definition != null) {
                        findViewById<TextView>(R.id.definition).append(
                            "abre* " + dictionaryModel.meaning!!.abbreviation!![i].definition + " \n "
                        )
                    } else {
                        findViewById<TextView>(R.id.definition).append("abre* " + "definition not found" + " \n ")
                    }
                }
            }
        }
    }

    /**
     * Sets the header fields, then delegates all detail rendering to arrangeDetails. The search
     * bar is hidden when the model's flag is false and is never made visible again here. Results
     * from runDictionary set the flag to true first, so a search that succeeds does not remove the
     * bar.
     */
    private fun displayDictionaryData(dictionaryModel: DictionaryModel) {
        if (!dictionaryModel.isFromActivity) {
            findViewById<ConstraintLayout>(R.id.search_bar).visibility = View.GONE
        }
        findViewById<TextView>(R.id.word).text = dictionaryModel.word
        findViewById<TextView>(R.id.origin).text = dictionaryModel.origin
        arrangeDetails(dictionaryModel)
    }

    /**
     * Starts an asynchronous lookup through CallingForDictionary with trimmed text and this
     * activity as context. The progress bar that callers show before calling this is hidden by
     * either callback branch.
     */
    private fun runDictionary(inputText: String) {
        val dictionary = CallingForDictionary()
        dictionary.GetWords(
            inputText.trim(),
            this,
            object : CallingForDictionary.ResultForDictionary {
                // A successful result is marked as coming from the activity before rendering, so
                // displayDictionaryData keeps the search bar. The placeholder is hidden afterwards
                // even when the word has no examples.
                override fun dictionaryResult(result: DictionaryModel) {
                    Log.d("dic_", result.toString())
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    result.isFromActivity = true
                    displayDictionaryData(result)
                    findViewById<ImageView>(R.id.backgroundImage).visibility = View.GONE
                    findViewById<TextView>(R.id.backgroundText).visibility = View.GONE
                }

                // The no-result branch reuses the word and origin views for the looked-up word and
                // the details text. It hides the definition, example and synonym sections and
                // shows the placeholder image and its text.
                override fun dictionaryResultNotFound(word: String, details: String) {
                    findViewById<TextView>(R.id.word).text = word
                    findViewById<TextView>(R.id.origin).text = details
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.exampleLayout).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.definitionLayout).visibility =
                        View.GONE
                    findViewById<ConstraintLayout>(R.id.synMain).visibility = View.GONE
                    findViewById<ImageView>(R.id.backgroundImage).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.backgroundText).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.backgroundImage)
                        .setImageResource(R.drawable.no_result_image)
                    findViewById<TextView>(R.id.backgroundText).text =
                        resources.getText(R.string.no_result_found)
                }
            })
    }

    /**
     * Builds one synonym chip: a TextView whose text is symbol followed by text, with a 10 px left
     * margin, 5 px on the other sides, 14sp text and 4 px padding. For example, setParams("swift",
     * "v- ") adds "v- swift". synMain is made visible on every call, so the section appears as
     * soon as one chip exists.
     */
    private fun setParams(text: String, symbol: String) {
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(10, 5, 5, 5)
        val textView = TextView(this)
        textView.text = symbol + text
        textView.layoutParams = params
        textView.textSize = 14f
        textView.setPadding(4, 4, 4, 4)
        findViewById<GridLayout>(R.id.dynamicSynonyms).addView(textView)
        findViewById<ConstraintLayout>(R.id.synMain).visibility = View.VISIBLE
    }

    /**
     * SingletonAds.instance and its ad are both dereferenced with !!, so either being null
     * throws. TextTranslator.counter is set to 1 only when the ad is loaded and
     * Constants.shouldShowAd allows showing it.
     */
    private fun showAd() {
        if (SingletonAds.instance!!.ad!!
                .isLoaded && Constants.shouldShowAd
        ) {
            TextTranslator.counter = 1
            showInterstitial(this)
        }
    }

    /**
     * Asks the system speech recognizer for free-form input in Constants.inputLanguageCode, with a
     * prompt string. Request code 15 must match the check in onActivityResult. If no recognizer
     * activity can handle the intent, the exception is caught and a toast says speech is not
     * supported.
     */
    private fun voice() {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        speechIntent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Constants.inputLanguageCode)
        speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
        try {
            startActivityForResult(speechIntent, 15)
        } catch (e: Exception) {
            Toast.makeText(this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Handles only request code 15 with RESULT_OK, and assumes the recognizer returned a non-null
     * result list. Only the first hypothesis is used, and only its first space-separated word is
     * searched. For example, "happy birthday" puts "happy" in the field, moves the cursor to its
     * end, and looks it up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 15 && resultCode == RESULT_OK) {
            val result = data!!.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            val voiceTypedText: String = result!![0]
            if (voiceTypedText.isNotEmpty()) {
                val input = voiceTypedText.split(" ").toTypedArray()
                findViewById<InputText>(R.id.inputText).setText(input[0])
                findViewById<InputText>(R.id.inputText).setSelection(input[0].length)
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                runDictionary(input[0])
            } else {
                // An empty recognition puts the sorry string into the field. The selection uses
                // the empty text's length, 0, so the cursor goes to the start of that string.
                findViewById<InputText>(R.id.inputText).setText(getString(R.string.sorry))
                findViewById<InputText>(R.id.inputText).setSelection(voiceTypedText.length)
                Toast.makeText(this, "Input String not found", Toast.LENGTH_SHORT).show()
            }
        }
        // super is called for every request and result code, so results meant for other handlers
        // still reach them.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back stops and shuts down text-to-speech, then closes the screen. tts() is dereferenced
     * with !!, so a null engine throws here.
     */
    override fun onBackPressed() {
        if (speak.forSpeakAndSave().tts()!!.isSpeaking) {
            speak.forSpeakAndSave().tts()!!.stop()
            speak.forSpeakAndSave().tts()!!.shutdown()
        } else {
            speak.forSpeakAndSave().tts()!!.shutdown()
        }
        super.onBackPressed()
    }

    /**
     * The order matters: the content view is set before any findViewById, and speech is
     * initialised before listeners that call tts(). The synonym and example sections start hidden,
     * and the intent model is rendered before the click handlers are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictionary)
        speak.forSpeakSaveInitialization(Constants.outputLanguageCode, this)
        findViewById<ConstraintLayout>(R.id.synMain).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.exampleLayout).visibility = View.GONE
        showBanner(
            this, findViewById(R.id.ad_view_container),
            findViewById(R.id.constraintAd)
        )
        Log.e("ad_", adCont.toString())
        // The ad is attempted when the counter is even, i.e. on the 2nd, 4th, ... creation, and
        // the counter advances on every creation either way.
        if (adCont % 2 == 0) showAd()
        adCont++
        dictionaryModel =
            intent.getSerializableExtra("dictionaryData") as DictionaryModel
        // The extra is cast to a non-nullable DictionaryModel, so a missing "dictionaryData" extra
        // makes the cast throw before anything is shown.
        displayDictionaryData(dictionaryModel!!)
        // Acts as a toggle: while speech is playing a tap stops it, otherwise the example text is
        // read with "eng" and false. Only the *, ^, ! and ~ markers are removed first, so prefixes
        // such as "pn- " or ">" remain in the spoken text.
        findViewById<ImageView>(R.id.speakExample).setOnClickListener {
            if (speak.forSpeakAndSave().tts()!!.isSpeaking) {
                speak.forSpeakAndSave().tts()!!.stop()
            } else {
                speak.forSpeakAndSaveSpeak(
                    findViewById<TextView>(R.id.example).text.toString().replace("*", "")
                        .replace("^", "")
                        .replace("!", "").replace("~", ""), "eng", false
                )
            }
        }
        // Same toggle as the example button, but it reads the definition view with the same four
        // characters removed.
        findViewById<ImageView>(R.id.speakDefinition).setOnClickListener {
            if (speak.forSpeakAndSave().tts()!!.isSpeaking) {
                speak.forSpeakAndSave().tts()!!.stop()
            } else {
                speak.forSpeakAndSaveSpeak(
                    findViewById<TextView>(R.id.definition).text.toString()
                        .replace("*", "")
                        .replace("^", "").replace("!", "")
                        .replace("~", ""), "eng", false
                )
            }
        }
        // Opens MoreFeaturesMenu as a new activity without calling finish, so this screen stays
        // beneath it on the back stack.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            startActivity(
                Intent(
                    this@DictionaryActivity,
                    MoreFeaturesMenu::class.java
                )
            )
        }
        // The dialog's window background is made transparent so only the dialog's own layout is
        // drawn. window is dereferenced with !! and assumed present once the dialog is
        // constructed.
        findViewById<ImageView>(R.id.pitch).setOnClickListener {
            val dialogBox = DialogBox(this)
            dialogBox.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogBox.show()
        }
        // A search runs only when the trimmed input is not blank. The keyboard is hidden and the
        // progress bar shown before runDictionary, and the progress bar stays visible until a
        // callback branch hides it. Blank input shows a toast instead.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            if (findViewById<InputText>(R.id.inputText).text.toString()
                    .trim()
                    .isNotBlank()
            ) {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    findViewById<InputText>(R.id.inputText).windowToken, 0
                )
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                dictionaryModel = null
                runDictionary(
                    findViewById<InputText>(R.id.inputText).text.toString().trim()
                )
            } else {
                Toast.makeText(this@DictionaryActivity, R.string.textEmpty, Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Clears the stored model and launches recognition. The lookup itself continues in
        // onActivityResult once a result comes back.
        findViewById<ImageView>(R.id.micButton).setOnClickListener {
            dictionaryModel = null
            voice()
        }
    }
}
