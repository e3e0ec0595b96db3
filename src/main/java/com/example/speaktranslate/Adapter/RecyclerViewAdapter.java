/*
 * Binds an ArrayList<ModelClass> to translation cards. The list is kept by reference, so the
 * owner's changes show once the adapter is notified. Each model's state flag records whether its
 * controls are open: bind reads it and toggleControls flips it, so the open state survives view
 * recycling. Clicks are wired once per holder and read the adapter position at click time, so
 * positions stay current after inserts and deletes.
 */
package com.example.speaktranslate.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.speaktranslate.Pojo.ModelClass;
import com.example.speaktranslate.R;

import java.util.ArrayList;

/**
 * The conversation cards: both texts with their language names and flags. "More" opens the
 * card's share, copy, speak and delete controls; a tap on the card opens it for editing. Every
 * action is handed to the listener with the card's current position.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.CardHolder> {

    /**
     * Implemented by the owning screen. Every method except scrollToBottom receives the position
     * read when the tap happened. That position can be RecyclerView.NO_POSITION (-1) while the
     * card is being removed.
     */
    public interface ControlsAdapterlistener {
        void shareText(View v, int position);

        void copyText(View v, int position);

        void speakText(View v, int position);

        void deleteitem(View v, int position);

        /**
         * Receives the pixel height of the controls that were just opened.
         */
        void scrollToBottom(int yOffset);

        void onCardTapped(int position);
    }

    private final ArrayList<ModelClass> items;
    private final ControlsAdapterlistener listener;

    /**
     * context is not stored. items is kept as the caller's own list, so both sides see the same
     * entries.
     */
    public RecyclerViewAdapter(Context context, ArrayList<ModelClass> items, ControlsAdapterlistener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.speak_item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        ModelClass item = items.get(position);
        holder.inputFlag.setImageDrawable(item.getInputDrawable());
        holder.outputFlag.setImageDrawable(item.getOutputDrawable());
        holder.languageFrom.setText(item.getLanguageFrom());
        holder.languageTo.setText(item.getLanguageTo());
        holder.textFrom.setText(item.getTranslationFrom());
        holder.textTo.setText(item.getTranslationTo());
        // Set on every bind so a recycled card shows its own item's open or closed state, not that
        // of the card it held before.
        holder.controls.setVisibility(item.isState() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CardHolder extends RecyclerView.ViewHolder {
        final ImageView inputFlag, outputFlag;
        final TextView languageFrom, languageTo, textFrom, textTo;
        final View controls;

        CardHolder(View view) {
            super(view);
            inputFlag = view.findViewById(R.id.card_input_flag);
            outputFlag = view.findViewById(R.id.card_output_flag);
            languageFrom = view.findViewById(R.id.card_language_from);
            languageTo = view.findViewById(R.id.card_language_to);
            textFrom = view.findViewById(R.id.card_text_from);
            textTo = view.findViewById(R.id.card_text_to);
            controls = view.findViewById(R.id.card_controls);
            // Listeners are set here rather than in onBindViewHolder. Because each reads
            // getAdapterPosition() when clicked, moving cards needs no re-wiring.
            view.setOnClickListener(v -> listener.onCardTapped(getAdapterPosition()));
            view.findViewById(R.id.card_share).setOnClickListener(v -> listener.shareText(v, getAdapterPosition()));
            view.findViewById(R.id.card_copy).setOnClickListener(v -> listener.copyText(v, getAdapterPosition()));
            view.findViewById(R.id.card_speak).setOnClickListener(v -> listener.speakText(v, getAdapterPosition()));
            view.findViewById(R.id.card_delete).setOnClickListener(v -> listener.deleteitem(v, getAdapterPosition()));
            view.findViewById(R.id.card_more).setOnClickListener(v -> toggleControls());
        }

        /** Opening the controls of the last card scrolls them into view. */
        private void toggleControls() {
            // The position indexes the same list that the listener's callbacks work on.
            int position = getAdapterPosition();
            ModelClass item = items.get(position);
            // The model is flipped, not just the view, so the open state is still there when the
            // card is rebound.
            item.setState(!item.isState());
            controls.setVisibility(item.isState() ? View.VISIBLE : View.GONE);
            // Only the last card scrolls. For example, with 5 cards only position 4 triggers it,
            // since its controls open below everything else.
            if (item.isState() && position == items.size() - 1) {
                // post runs this later on the UI thread, after the controls have had a chance to
                // be laid out as VISIBLE. Read at once, a view that was GONE could report a height
                // of 0.
                controls.post(() -> listener.scrollToBottom(controls.getHeight()));
            }
        }
    }
}
