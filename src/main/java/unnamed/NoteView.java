package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/** The notes of the shown slide in play, under the slide; a slide without notes shows a grey hint. */
public class NoteView extends TextView {
    public NoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Its height once laid out, else the height it is given. */
    public final int getNoteHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDimensionPixelSize(R.dimen.ppt_play_note_height);
    }

    public final void setNoteContent(String text, boolean isEmpty) {
        setText(text);
        setTextColor(isEmpty ? Color.GRAY : Color.BLACK);
    }
}
