/*
 * Runs a two-way translator screen: the user picks two languages on spinners, then types text or
 * dictates it, and each translation is added as a card to a history list, which is then read aloud
 * by text-to-speech. Typed text sent with the translate button, and recognized speech, go through
 * TranslateAsynctask and callUrlAndParseResult using HttpURLConnection; keyboard actions go
 * through translateCurrentText using Ion. Both requests call the same Google translate endpoint
 * and parse the reply with Utility.parseResult, and both end in setupResponse. setupResponse
 * builds a ModelClass card, appends it to listContentArr and speaks it. The direction flag
 * isInputLanguageSource, the inputString and outputString fields and the static language codes are
 * shared by all these paths, so the flag must be set before a request starts. onCreate must run
 * initMembers before setupLanguages, because the spinners and their saved positions are loaded
 * there.
 */
package com.example.speaktranslate;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.mobiwise.materialintro.animation.MaterialIntroListener;

import com.example.speaktranslate.Adapter.RecyclerViewAdapter;
import com.example.speaktranslate.Pojo.ModelClass;
import com.example.speaktranslate.classes.Constants;
import com.example.speaktranslate.dialogs.EditItemDialogFragment;
import com.example.speaktranslate.preferences.PreferenceClass;
import com.example.speaktranslate.utils.LanguagesExtension;
import com.example.speaktranslate.utils.ListItemDecoration;
import com.example.speaktranslate.utils.Utility;
import com.example.speaktranslate.utils.WeeklyNotificationPrefs;
import com.example.speaktranslate.utils.WeeklyNotificationReciever;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.selmeren.voicetyping.translator.speech.stt.tts.activities.TextTranslator;
import com.selmeren.voicetyping.translator.speech.stt.tts.ads.SingletonAds;
import com.selmeren.voicetyping.translator.speech.stt.tts.helper.LanguagesMapper;
import com.selmeren.voicetyping.translator.speech.stt.tts.model.LanguageEntity;
import com.selmeren.voicetyping.translator.speech.stt.tts.util.AnalyticsHelper;
import com.selmeren.voicetyping.translator.speech.stt.tts.util.IntroView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnInitListener so that the text-to-speech engine reports readiness to onInit.
 * Implements ControlsAdapterlistener so that the row buttons in RecyclerViewAdapter call back here
 * with a position, which always indexes listContentArr.
 */
public class MainActivity extends AppCompatActivity implements TextToSpeech.OnInitListener,
        RecyclerViewAdapter.ControlsAdapterlistener {
    /**
     * Shares the listContentArr instance; every change this class makes to that list is followed
     * by a notify call on this adapter, so the rows stay in step.
     */
    RecyclerViewAdapter adapter;
    private static final String TAG = "MainActivity";
    AdRequest adRequest;
    private WeeklyNotificationPrefs notificationPrefs;
    EditText etInputLang;
    AdView mAdView;
    /**
     * Last source text and last translation; setupResponse builds the card from these fields, not
     * from its parameter, so they must be set before it runs.
     */
    public String inputString, outputString;
    ImageButton btnTranslate;
    TextToSpeech tts;
    // The card whose speech created the engine; onInit speaks it once the engine is ready.
    ModelClass cardToSpeak;
    // Name of the language selected in the input spinner
    String languageInput = "";
    // Name of the language selected in the output spinner
    String languageOutput = "";
    ImageView btnLanguagesSwap;
    List<String> languageList;
    List<LanguageEntity> languages;
    private Spinner sp_inputLanguage;
    private Spinner sp_outputLanguage;
    private List<String> languageNames;
    SharedPreferences preferences;
    Utility utility;
    /**
     * Despite their names these two views are microphone buttons: the left starts recognition in
     * the input language, the right in the output language.
     */
    ImageView iv_input_speaker, iv_output_speaker;
    LanguagesMapper languagesHelper;
    RecyclerView recyclerView;
    /**
     * Saved spinner positions, read in initMembers and applied in setupLanguages.
     */
    int inputSpinnerDefaultPosition;
    int outputSpinnerDefaultPosition;
    /**
     * Static, so the count survives the activity being recreated within the same process; it
     * starts at 1 and counts successful speech results.
     */
    private static int counter = 1;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * The translation history; it lives only in this activity instance and is never saved.
     */
    private ArrayList<ModelClass> listContentArr = new ArrayList<>();
    private AnalyticsHelper analyticsHelper;
    public ImageButton menuButton;
    /**
     * Written by the spinner listeners and by swapSelection; they stay null until a spinner first
     * reports a selection.
     */
    public static String inputLanguageCode, outputLanguageCode;
    /**
     * Overwritten by every setupResponse call with the flags of the current spinner languages.
     */
    public static Drawable inputDrawable, outputDrawable;
    /**
     * When true, text is translated from the input spinner's language to the output spinner's;
     * when false, the other way round. The left mic, the translate button and the keyboard set it
     * to true, and the right mic sets it to false.
     */
    boolean isInputLanguageSource = false;
    private DotProgressBar dotProgressBar;
    private SingletonAds adsSingleton;
    private PopupMenu popup;
    private Toolbar toolbar;
    /**
     * Holds the whole reply body of the latest HttpURLConnection request, with its lines joined.
     */
    private StringBuffer response;
    TextView tvspiner;

    /**
     * Fetches the ad singleton at construction, so showInterstitialAd can use it from the first
     * line of onCreate.
     */
    public MainActivity() {
        adsSingleton = SingletonAds.Companion.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Shows an interstitial only if one is already loaded; nothing here asks for a load.
        showInterstitialAd();
        // Must come before setupLanguages: it finds the spinners and reads the saved positions
        // that setupLanguages applies.
        initMembers();
        showBanner();
        setDefaultWeeklyAlarm();
        setupLanguages();
        showIntro();
    }

    /**
     * Chains three intro steps: first the input spinner, then the output spinner, then the left
     * mic. The listeners are declared in reverse order, because each must exist before it is
     * passed to the step shown before it.
     */
    private void showIntro() {
        IntroView introView = new IntroView(this);
        MaterialIntroListener micIntroListener = new MaterialIntroListener() {
            @Override
            public void onUserClicked(String id) {
                introView.showIntro(iv_input_speaker, getString(R.string.mic_intro_text),
                        "Mic_intro", false, null);
            }
        };
        MaterialIntroListener outputSpinnerListener = new MaterialIntroListener() {
            @Override
            public void onUserClicked(String id) {
                introView.showIntro(sp_outputLanguage, getString(R.string.output_spinner_intro_text),
                        "second_spinner_intro", true,
                        micIntroListener);
            }
        };
        introView.showIntro(sp_inputLanguage, getString(R.string.input_spinner_intro_text),
                "first_spinner_intro", true, outputSpinnerListener);
    }

    private void initMembers() {
        analyticsHelper = AnalyticsHelper.getAnalyticsHelper(this);
        analyticsHelper.logScreenEvent("Index", this);
        toolbar = findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        // The dot progress bar is made in code and added to the activity's content frame. It is
        // hidden until translateCurrentText shows it.
        dotProgressBar = new DotProgressBar(this);
        dotProgressBar.changeStartColor(Color.BLACK);
        dotProgressBar.changeDotAmount(5);
        dotProgressBar.changeAnimationDirection(-1);
        dotProgressBar.setVisibility(View.GONE);
        ((ViewGroup) this.findViewById(android.R.id.content)).addView(dotProgressBar);
        // The bar's width is a third of the physical screen width, taken from the system
        // resources. For example, on a 1080 px wide screen it is 360 px wide and centred.
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.
                LayoutParams(displayWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        dotProgressBar.setLayoutParams(layoutParams);
        languageList = new ArrayList<>();
        sp_inputLanguage = findViewById(R.id.sp_input_language);
        sp_outputLanguage = findViewById(R.id.sp_output_language);
        btnLanguagesSwap = findViewById(R.id.languageswap);
        etInputLang = findViewById(R.id.ContentText);
        tvspiner = findViewById(R.id.tvspinner);
        mAdView = findViewById(R.id.adView);
        notificationPrefs = new WeeklyNotificationPrefs(this);
        preferences = getSharedPreferences("NOTIFICATION", Context.MODE_PRIVATE);
        utility = new Utility(this);
        iv_input_speaker = findViewById(R.id.iv_input_speaker);
        btnTranslate = findViewById(R.id.translate);
        iv_output_speaker = findViewById(R.id.iv_output_speaker);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.addItemDecoration(new ListItemDecoration(this, R.drawable.item_divider));
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets this activity as its listener, which routes row actions to the
        // overridden callbacks below.
        adapter = new RecyclerViewAdapter(getApplicationContext(), listContentArr, this);
        recyclerView.setAdapter(adapter);
        inputSpinnerDefaultPosition = PreferenceClass.getInputLangPosition(getApplicationContext());
        outputSpinnerDefaultPosition = PreferenceClass.getOutputLangPosition(getApplicationContext());


        iv_input_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.logTapEvent("Index_left_mic");
                isInputLanguageSource = true;
                promptSpeechInput();
            }
        });
        iv_output_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsHelper.logTapEvent("Index_right_mic");
                isInputLanguageSource = false;
                promptSpeechOutput();
            }
        });
        // All four keyboard actions (done, next, search and go) run the same typed-text
        // translation through the Ion path. Returning false leaves the event unconsumed, so the
        // keyboard's own handling of the action still runs.
        etInputLang.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    translateTypedText();
                } else if (actionId == EditorInfo.IME_ACTION_GO) {
                    translateTypedText();
                }
                return false;
            }
        });

        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsHelper.logTapEvent("Index_translate");
                // Here whitespace-only text counts as empty. translateTypedText rejects only exactly
                // empty text.
                if (etInputLang.getText().toString().trim().equals("")) {
                    Toast.makeText(MainActivity.this, "First write the text here", Toast.LENGTH_SHORT).show();
                } else {
                    isInputLanguageSource = true;
                    inputString = etInputLang.getText().toString();
                    // The HTTP call runs off the UI thread. This is why callUrlAndParseResult hands
                    // the card to setupResponse with runOnUiThread.
                    new TranslateAsynctask().execute(inputString);
                    // getCurrentFocus can be null when no view holds focus, so the keyboard is
                    // hidden only when there is a focused window token.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // The field is cleared only after the text has been copied into inputString
                    // and handed to the task.
                    etInputLang.setText("");
                }
            }
        });
    }

    /**
     * Runs on the AsyncTask worker thread. An ampersand or newline becomes a marker first:
     * "salt & pepper" becomes "salt ^~^ pepper", which Utility.parseResult turns back. The text is
     * then trimmed and URL-encoded into the query. A failed request adds no card.
     */
    private void callUrlAndParseResult(String textToBeTranslated) {
        // Keeps the untouched text, so the card shows what the user entered rather than the
        // marked-up query.
        final String source = textToBeTranslated;
        // The trim and the replacements run only when a marker is needed; otherwise the text is
        // trimmed once, inside Uri.encode below. For example, "a\nb" is sent as "a~~b".
        if (textToBeTranslated.contains("&") || textToBeTranslated.contains("\n")) {
            textToBeTranslated = textToBeTranslated.trim().replace("&", "^~^").trim().replace("\n", "~~");
        }
        // The direction comes from isInputLanguageSource. When it is true, sl is
        // inputLanguageCode and tl is outputLanguageCode; when it is false, the two codes trade
        // places.
        String translateUrl = System.getProperty("url.translate.googleapis.com", "https://translate.googleapis.com") + "/translate_a/single?client=gtx&" +
                "sl=" + (isInputLanguageSource ? inputLanguageCode : outputLanguageCode) + "&tl=" +
                (isInputLanguageSource ? outputLanguageCode : inputLanguageCode) + "&dt=t&q=" + Uri.encode(textToBeTranslated.trim()) +
                "&ie=UTF-8&oe=UTF-8";
        // Declared outside the try so that the finally block can disconnect it on success and on
        // both early returns.
        HttpURLConnection con = null;
        try {
            URL url = new URL(translateUrl);
            con = (HttpURLConnection) url.openConnection();
            // Sets a browser-style User-Agent header on the request.
            con.setRequestProperty("User-Agent", "Mozilla/5.0");
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));
            String inputLine;
            response = new StringBuffer();
            // readLine drops line breaks, so a reply that spans several lines ends up as one
            // string in response.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            // Runs before either catch's return takes effect, so the connection is closed on every
            // path out of the try.
            if (con != null) con.disconnect();
        }
        Log.i(TAG, "Response: " + response.toString());
        final String result = utility.parseResult(response.toString());
        // An empty parse result ends the request here: no card is added and nothing is spoken.
        if (result.isEmpty()) {
            return;
        }
        // The card is made on the UI thread, from this request's own text, even when another
        // translation has started meanwhile.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                inputString = source;
                outputString = result;
                setupResponse(outputString);
            }
        });
    }

    /**
     * This is the Ion path, reached from the keyboard actions, which translate from the input
     * spinner's language like the translate button.
     */
    private void translateCurrentText(String textToBeTranslated) {
        // Shown only on the Ion path; the callback hides it again on both success and error.
        dotProgressBar.setVisibility(View.VISIBLE);
        Ion.with(this)
                .load("GET", System.getProperty("url.translate.googleapis.com", "https://translate.googleapis.com") + "/translate_a/single")
                .setHeader("User-Agent", "Mozilla/5.0")
                .addQuery("client", "gtx")
                .addQuery("sl", isInputLanguageSource ? inputLanguageCode : outputLanguageCode)
                .addQuery("tl", isInputLanguageSource ? outputLanguageCode : inputLanguageCode)
                .addQuery("dt", "t")
                .addQuery("q", textToBeTranslated)
                .addQuery("ie", "UTF-8")
                .addQuery("oe", "UTF-8")
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        dotProgressBar.setVisibility(View.GONE);
                        // On a network or parse failure the bar is hidden and nothing else
                        // happens, so the user sees no card and no message.
                        if (e != null) {
                            return;
                        }
                        inputString = textToBeTranslated;
                        outputString = utility.parseResult(result);
                        setupResponse(outputString);
                    }
                });
    }

    /**
     * Builds one history card from the last translation. Both branches look up flags by the
     * language name's index in languageNames, so languageNames and Constants.flags must stay in
     * the same order, and both names must be present in languageNames, or indexOf gives -1.
     */
    private void setupResponse(String result) {
        // The parameter is only logged; the card is built from the inputString and outputString
        // fields.
        Log.d(TAG, "setupResponse: " + result);
        ModelClass mc = new ModelClass();
        // Forward direction: the card goes from the input spinner's language to the output
        // spinner's, with flags and codes in that same order.
        if (isInputLanguageSource) {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageInput);
            mc.setLanguageTo(languageOutput);
            int inputIndex = languageNames.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[inputIndex]);
            int outputIndex = languageNames.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[outputIndex]);
            mc.setInputDrawable(inputDrawable);
            mc.setOutputDrawable(outputDrawable);
            mc.setState(false);
            mc.setInputLangCode(inputLanguageCode);
            mc.setOutputLangCode(outputLanguageCode);
        } else {
            mc.setTranslationFrom(inputString);
            mc.setTranslationTo(outputString);
            mc.setLanguageFrom(languageOutput);
            mc.setLanguageTo(languageInput);
            int inputIndex = languageNames.indexOf(languageInput);
            inputDrawable = getResources().getDrawable(Constants.flags[inputIndex]);
            int outputIndex = languageNames.indexOf(languageOutput);
            outputDrawable = getResources().getDrawable(Constants.flags[outputIndex]);
            mc.setInputDrawable(outputDrawable);
            mc.setOutputDrawable(inputDrawable);
            mc.setState(false);
            mc.setInputLangCode(outputLanguageCode);
            mc.setOutputLangCode(inputLanguageCode);
        }
        // runOnUiThread runs the block at once when the caller is already on the UI thread, and
        // otherwise posts it. Here it tells the adapter about the new last row and scrolls so that
        // row is visible.
        listContentArr.add(mc);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemInserted(listContentArr.size() - 1);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });

        // Speaks the new card at once. The index is the last position, which is the card just
        // appended.
        speakText(null, listContentArr.size() - 1);
    }

    /**
     * Each execute needs a new instance, since an AsyncTask runs only once. With the default
     * serial executor, several requests run one after another on a background thread.
     */
    public class TranslateAsynctask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... texts) {
            callUrlAndParseResult(texts[0]);
            return null;
        }

    }

    /**
     * languageNames holds the language names in the same order as languages, so spinner
     * position i always maps to languages.get(i). Both spinners share one adapter.
     */
    private void setupLanguages() {
        // Loads the language list once. Its order defines spinner positions and must match
        // Constants.flags, which setupResponse indexes by the same position.
        languagesHelper = new LanguagesMapper(this);
        languages = languagesHelper.loadAndParseLanguages();
        languageNames = LanguagesExtension.Companion.getStringsArray(languages);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, languageNames);

        // Both spinners share one adapter over languageNames, so a position means the same
        // language in both.
        sp_inputLanguage.setAdapter(arrayAdapter);
        sp_outputLanguage.setAdapter(arrayAdapter);
        arrayAdapter.setDropDownViewResource(androidx.appcompat.R.layout.support_simple_spinner_dropdown_item);
        // Saved positions are applied before the listeners are attached. Codes and names are
        // filled only when a spinner reports its selection to a listener.
        sp_inputLanguage.setSelection(inputSpinnerDefaultPosition);
        sp_outputLanguage.setSelection(outputSpinnerDefaultPosition);
        sp_outputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each selection is saved at once, so the next launch restores the same pair.
                PreferenceClass.setOutputLangPosition(getApplicationContext(), position);
                outputLanguageCode = languages.get(position).getCode();
                languageOutput = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        sp_inputLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PreferenceClass.setInputLangPosition(getApplicationContext(), position);
                inputLanguageCode = languages.get(position).getCode();
                languageInput = languages.get(position).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnLanguagesSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swapSelection();
            }
        });
    }

    /**
     * Swaps the two spinner positions, the static codes and the saved positions. For example,
     * input 3 and output 7 become input 7 and output 3. The codes are swapped here directly;
     * languageInput and languageOutput change only when the spinner listeners fire for the new
     * positions.
     */
    private void swapSelection() {
        int inputSpinnerSelectedPosition = sp_inputLanguage.getSelectedItemPosition();
        sp_inputLanguage.setSelection(sp_outputLanguage.getSelectedItemPosition());
        sp_outputLanguage.setSelection(inputSpinnerSelectedPosition);
        String temp = inputLanguageCode;
        inputLanguageCode = outputLanguageCode;
        outputLanguageCode = temp;
        // The saved positions are swapped through a temporary copy, just as the codes are, so
        // neither value is lost.
        int inputLanguagePosition = PreferenceClass.getInputLangPosition(this);
        PreferenceClass.setInputLangPosition(this, PreferenceClass.getOutputLangPosition(this));
        PreferenceClass.setOutputLangPosition(this, inputLanguagePosition);
    }

    void showInterstitialAd() {
        if (adsSingleton.getAd().isLoaded()) {
            adsSingleton.getAd().show();
        }
    }

    /**
     * Builds an ad request and loads it into the banner view from the layout.
     */
    public void showBanner() {
        adRequest = new AdRequest
                .Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.admob_banner_id))
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Aims the alarm at 19:00:00 today in local time and repeats it at AlarmManager.INTERVAL_DAY.
     * It is scheduled only when notificationPrefs.chkFirstRun returns false, and the notification
     * state is then saved as on.
     */
    private void setDefaultWeeklyAlarm() {
        Intent myIntent;
        PendingIntent pendingIntent;
        AlarmManager alarmManager;


        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        if (!notificationPrefs.chkFirstRun()) {
            myIntent = new Intent(this, WeeklyNotificationReciever.class);
            // With request code 0 and the same intent, the same PendingIntent is returned each
            // time. Setting an alarm with an equal PendingIntent replaces the earlier alarm rather
            // than adding a second one. FLAG_IMMUTABLE states the mutability that newer Android
            // releases require.
            pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            notificationPrefs.setNotificationState(true);
        }
    }

    /**
     * A one-element array lets the anonymous listeners update the choice. Index 0 is OFF and index
     * 1 is ON, matching the order of items, and the dialog opens on the saved state.
     */
    private void notificationDialog() {
        final int[] selectedId = new int[1];
        if (notificationPrefs.getNotificationState()) {
            selectedId[0] = 1;
        } else {
            selectedId[0] = 0;
        }
        CharSequence[] items = new CharSequence[]{"OFF", "ON"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification");
        builder.setSingleChoiceItems(items, selectedId[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        selectedId[0] = 0;
                        break;
                    case 1:
                        selectedId[0] = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        // Not cancellable by touching outside or by back, so the dialog closes only through a
        // button. OK saves the choice; Cancel leaves the saved state unchanged.
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (1 == selectedId[0]) {
                            notificationPrefs.setNotificationState(true);
                        } else {
                            notificationPrefs.setNotificationState(false);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Both mics use the same request code. onActivityResult tells the directions apart by
     * isInputLanguageSource, which is set before this call.
     */
    public void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as promptSpeechInput, but recognition runs in the output spinner's language; the right
     * mic sets isInputLanguageSource to false before this call.
     */
    public void promptSpeechOutput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, outputLanguageCode);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt));

        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
            Toast.makeText(MainActivity.this, getText(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition, or a result without data, is ignored.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer returns its candidates in order of likelihood, and only the
                    // first one is translated.
                    inputString = result.get(0);
                    if (!inputString.isEmpty()) {
                        new TranslateAsynctask().execute(inputString);
                        // Shows an interstitial on every third non-empty result. Tracing from 1:
                        // the first result makes counter 2, the second makes it 3, and the third
                        // shows the ad and resets counter to 1.
                        if (counter == 3) {
                            showInterstitialAd();
                            counter = 1;
                        } else {
                            counter++;
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Input String not found", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }

    }

    /**
     * Called once the engine created in speakText is ready. It speaks that card's translation in
     * the card's output language. From API 21, forLanguageTag accepts tags such as "zh-CN".
     */
    @Override
    public void onInit(int status) {
        // Any status other than ERROR is treated as ready.
        if (status != TextToSpeech.ERROR) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.setLanguage(Locale.forLanguageTag(cardToSpeak.getOutputLangCode()));
            } else {
                tts.setLanguage(new Locale(cardToSpeak.getOutputLangCode()));
            }
            tts.speak(cardToSpeak.getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * The clip is plain text labelled "Copied Text"; it replaces whatever the clipboard held
     * before.
     */
    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Rejects only exactly empty text, so spaces alone are sent. The translation is forward, and
     * the field is cleared right after the request starts, before any reply.
     */
    public void translateTypedText() {
        if (etInputLang.getText().toString().equals("")) {
            Toast.makeText(MainActivity.this, "First write the text here", Toast.LENGTH_SHORT).show();
        } else {
            inputString = etInputLang.getText().toString();
            isInputLanguageSource = true;
            translateCurrentText(inputString);
            // The catch silently covers a null current focus, when there is no window token to
            // use.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {

            }
            etInputLang.setText("");
        }
    }

    /**
     * The position comes from the adapter row and indexes listContentArr; only the translated side
     * of the card is shared.
     */
    @Override
    public void shareText(View v, int position) {
        String textToShare = String.valueOf(listContentArr.get(position).getTranslationTo());
        utility.shareText(textToShare);
    }

    @Override
    public void copyText(View v, int position) {
        // Copies only the translated text, then confirms with a message.
        setClipboard(getApplicationContext(), String.valueOf(listContentArr.get(position).getTranslationTo()));
        Toast.makeText(MainActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void speakText(View v, int position) {
        // The engine is created on first use and kept until onDestroy. setLanguage uses the card's
        // stored code, so old cards are read in their own language.
        cardToSpeak = listContentArr.get(position);
        // The engine reports readiness to onInit; until then, calls on it may not take effect,
        // which is why onInit speaks cardToSpeak again.
        if (tts == null) tts = new TextToSpeech(getApplicationContext(), this);
        tts.setLanguage(new Locale(listContentArr.get(position).getOutputLangCode()));
        tts.speak(listContentArr.get(position).getTranslationTo(), TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    protected void onDestroy() {
        // Releases the engine created in speakText, if one was made, before the activity goes
        // away.
        if (tts != null) tts.shutdown();
        super.onDestroy();
    }

    @Override
    public void deleteitem(View v, int position) {
        // Removing the item shifts later positions down by one, and notifyItemRemoved lets the
        // adapter rebind those rows with their new positions.
        listContentArr.remove(position);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void scrollToBottom(int yOffset) {
        recyclerView.scrollBy(0, yOffset);
    }

    @Override
    public void onCardTapped(int position) {
        editItem(listContentArr.get(position), position);
    }

    /**
     * The dialog receives the card and its position as serializable arguments. Each listener
     * callback acts on the position it is given, which indexes listContentArr.
     */
    private void editItem(ModelClass mc, int position) {
        EditItemDialogFragment dialog = new EditItemDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", mc);
        bundle.putSerializable("position", position);
        dialog.setArguments(bundle);
        dialog.setListener(new EditItemDialogFragment.ItemActionsListener() {
            @Override
            public void copyContent(String text) {
                setClipboard(getApplicationContext(), text);
                Toast.makeText(MainActivity.this, "Text copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void saveItem(int position, String content) {
                // The same object is edited, removed and put back at its index, so the list keeps
                // its order and length.
                ModelClass updatedItem = listContentArr.get(position);
                updatedItem.setTranslationTo(content);
                listContentArr.remove(position);
                listContentArr.add(position, updatedItem);
                // Redraws every row, not only the edited one.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void deleteItem(int position) {
                listContentArr.remove(position);
                adapter.notifyItemRemoved(position);
            }

            @Override
            public void shareContent(int position) {
                utility.shareText(listContentArr.get(position).getTranslationTo());
            }
        });
        dialog.show(getSupportFragmentManager(), "edit_dialog");
    }

    /**
     * super is not called, so back never closes the screen on its own. YES opens the rating flow
     * and keeps the activity open; only NO finishes it.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // Set the alert dialog message and title
        builder.setMessage("We would like to know your experience, please give us your feedback.")
                .setTitle("Rate Us");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                utility.rateUs();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                MainActivity.this.finish();

            }
        });
        builder.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.drawermenu, menu);
        final MenuItem menuItem = menu.findItem(R.id.translate);
        // Pulses the translate item's action view between 80% and full size. Each half lasts 500
        // ms and reverses forever, so one grow-and-shrink cycle takes a second.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(menuItem.getActionView(),
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f));
        scaleDown.setDuration(500);
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
        // A custom action view takes the clicks itself, so each click is passed on to
        // onOptionsItemSelected by hand.
        menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch, including default, returns true, so no menu selection reaches the
        // superclass.
        switch (item.getItemId()) {
            case R.id.translate:
                startActivity(new Intent(MainActivity.this, TextTranslator.class));
                return true;
            case R.id.share:
                notificationDialog();
                return true;
            case R.id.rate:
                utility.rateUs();
                return true;
            case R.id.about:
                startActivity(new Intent(MainActivity.this, Aboutus.class));
                return true;
            case R.id.privacy:
                if (adapter != null) {
                    listContentArr.clear();
                    adapter.notifyDataSetChanged();
                }
                return true;
            default:
                return true;
        }
    }
}
