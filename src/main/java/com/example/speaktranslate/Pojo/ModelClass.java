/*
 * One card's two texts, language names and codes, flag drawables and open-controls flag, each
 * reached through plain getters and setters. RecyclerViewAdapter reads the texts, names, flags and
 * flag state for binding. The edit dialog reads the two texts from the serialized card.
 */
package com.example.speaktranslate.Pojo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One translation card. It travels to the edit dialog as a Serializable argument; the flag
 * drawables are not serializable, so they stay out of that copy.
 */
public class ModelClass implements Serializable {
    /**
     * Source text. It is shown as textFrom on the card and as the non-editable text in the edit
     * dialog.
     */
    private String translationFrom;
    /**
     * Translated text. The dialog's EditText starts from it, and Save returns the edited version
     * together with the card's position.
     */
    private String translationTo;
    /**
     * Display names bound into languageFrom and languageTo. They are not the codes stored below.
     */
    private String languageFrom;
    private String languageTo;
    /**
     * transient, so a card that goes through serialization comes back with both drawables null.
     * Only the text fields can be relied on there.
     */
    private transient Drawable inputDrawable;
    private transient Drawable outputDrawable;
    /** True while the card shows its share, copy, speak and delete controls. */
    private boolean state;
    /**
     * Codes kept alongside the display names. The names are for showing and these are for the
     * language calls elsewhere.
     */
    private String inputLangCode;
    private String outputLangCode;

    public String getTranslationFrom() {
        return translationFrom;
    }

    public void setTranslationFrom(String translationFrom) {
        this.translationFrom = translationFrom;
    }

    public String getTranslationTo() {
        return translationTo;
    }

    public void setTranslationTo(String translationTo) {
        this.translationTo = translationTo;
    }

    public String getLanguageFrom() {
        return languageFrom;
    }

    public void setLanguageFrom(String languageFrom) {
        this.languageFrom = languageFrom;
    }

    public String getLanguageTo() {
        return languageTo;
    }

    public void setLanguageTo(String languageTo) {
        this.languageTo = languageTo;
    }

    public Drawable getInputDrawable() {
        return inputDrawable;
    }

    public void setInputDrawable(Drawable inputDrawable) {
        this.inputDrawable = inputDrawable;
    }

    public Drawable getOutputDrawable() {
        return outputDrawable;
    }

    public void setOutputDrawable(Drawable outputDrawable) {
        this.outputDrawable = outputDrawable;
    }

    public boolean isState() {
        return state;
    }

    /**
     * RecyclerViewAdapter flips this on each "more" tap and reads it on every bind.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    public void setInputLangCode(String inputLangCode) {
        this.inputLangCode = inputLangCode;
    }

    public String getOutputLangCode() {
        return outputLangCode;
    }

    public void setOutputLangCode(String outputLangCode) {
        this.outputLangCode = outputLangCode;
    }
}
