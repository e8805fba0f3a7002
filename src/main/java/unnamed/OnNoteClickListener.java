package unnamed;

/** Hears a tap on the notes button of the read view. */
public interface OnNoteClickListener {
    void onNoteClick();
}
