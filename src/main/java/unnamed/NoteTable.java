package unnamed;

import java.util.ArrayList;

/**
 * The footnotes and endnotes of a story, by the position of their reference mark.
 */
public class NoteTable {
    public static final class Note {
        public final int position;
        public final boolean endnote;

        public Note(int position, boolean endnote) {
            this.position = position;
            this.endnote = endnote;
        }
    }

    final ArrayList<Note> notes = new ArrayList<Note>();

    public final void add(Note note) {
        notes.add(note);
    }

    /** The note whose mark stands at the position, or null. */
    public final Note findNote(int position) {
        for (Note note : notes) {
            if (note.position == position) {
                return note;
            }
        }
        return null;
    }
}
