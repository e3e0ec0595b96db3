package com.example.speaktranslate.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.speaktranslate.Pojo.ModelClass;
import com.example.speaktranslate.R;

/**
 * Edits the translation of one card. Arguments: "item", the card, and "position", its index.
 * Save hands the edited text back; copy, share and delete act on the card.
 */
public class EditItemDialogFragment extends DialogFragment {

    public interface ItemActionsListener {
        void copyContent(String text);

        void saveItem(int position, String content);

        void deleteItem(int position);

        void shareContent(int position);
    }

    private ItemActionsListener listener;

    public void setListener(ItemActionsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog restored by the system has lost its listener, and with it every action.
        if (listener == null) dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.speak_dialog_edit_item, container, false);
        ModelClass item = (ModelClass) requireArguments().getSerializable("item");
        int position = requireArguments().getInt("position");
        ((TextView) view.findViewById(R.id.edit_text_from)).setText(item.getTranslationFrom());
        EditText textTo = view.findViewById(R.id.edit_text_to);
        textTo.setText(item.getTranslationTo());
        view.findViewById(R.id.edit_copy).setOnClickListener(v -> listener.copyContent(textTo.getText().toString()));
        view.findViewById(R.id.edit_share).setOnClickListener(v -> listener.shareContent(position));
        view.findViewById(R.id.edit_delete).setOnClickListener(v -> {
            listener.deleteItem(position);
            dismiss();
        });
        view.findViewById(R.id.edit_save).setOnClickListener(v -> {
            listener.saveItem(position, textTo.getText().toString());
            dismiss();
        });
        return view;
    }
}
