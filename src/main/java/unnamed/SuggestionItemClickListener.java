/*
 * Inserts a chosen suggestion into the cell editor's text. It replaces the owner's
 * replaceStart..replaceEnd range. A function gets "()" with the caret placed between the brackets.
 * A defined name is inserted bare and then marked as a reference. The owner's text watcher is
 * detached around the replace so the edit does not start a new suggestion pass. It is re-attached
 * on both the success and the failure path. The popup is dismissed in every case.
 */
package unnamed;

import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final SuggestionFilterListener filterListener;

    SuggestionItemClickListener(SuggestionFilterListener suggestionFilterListener) {
        this.filterListener = suggestionFilterListener;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FunctionSuggestion suggestion = this.filterListener.owner.suggestAdapter.getSuggestion(position);
        // Only a non-empty range with both ends set is replaced. Otherwise the click just
        // dismisses the popup.
        if (this.filterListener.owner.replaceStart >= 0 && this.filterListener.owner.replaceEnd >= 0 && this.filterListener.owner.replaceStart < this.filterListener.owner.replaceEnd) {
            this.filterListener.owner.setModified(true);
            String insertText = suggestion.text;
            // Functions get an empty argument list, defined names are inserted as they are
            if (!suggestion.isDefinedName) {
                insertText = insertText + "()";
            } else {
                // The owner's name field holds the inserted defined name until it has been marked,
                // and is cleared afterwards.
                this.filterListener.owner.name = insertText;
            }
            int insertStart = this.filterListener.owner.replaceStart;
            // The input method is restarted before the text changes, so any composing state refers
            // to the old text.
            this.filterListener.owner.inputMethod.restartInput(this.filterListener.owner.editText);
            this.filterListener.owner.editText.removeTextChangedListener(this.filterListener.owner.textWatcher);
            // A failed replace leaves the text and caret as they are and only dismisses the popup.
            try {
                this.filterListener.owner.editText.getText().replace(this.filterListener.owner.replaceStart, this.filterListener.owner.replaceEnd, insertText);
            } catch (Exception e) {
                this.filterListener.owner.editText.addTextChangedListener(this.filterListener.owner.textWatcher);
                this.filterListener.owner.name = null;
                this.filterListener.owner.dismissSuggestions();
                return;
            }
            // For a function the caret goes just before ")". Inserting "SUM()" at 1 puts the caret
            // at 1 + 4 = 5. For a defined name the caret goes right after the name.
            this.filterListener.owner.editText.setSelection((suggestion.isDefinedName ? insertText.length() : insertText.length() - 1) + insertStart);
            this.filterListener.owner.editText.clearComposingText();
            this.filterListener.owner.editText.addTextChangedListener(this.filterListener.owner.textWatcher);
            if (suggestion.isDefinedName && this.filterListener.owner.name != null) {
                CellEditor editor = this.filterListener.owner;
                Editable text = this.filterListener.owner.editText.getText();
                // Marks from replaceStart to its end the span the name now occupies. For example,
                // a 5-character name inserted at 2 covers 2..7.
                editor.markReference(text, this.filterListener.owner.replaceStart, insertText.length() + this.filterListener.owner.replaceStart);
                this.filterListener.owner.name = null;
            }
        }
        this.filterListener.owner.dismissSuggestions();
    }
}
