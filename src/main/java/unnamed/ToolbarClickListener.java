package unnamed;

import android.view.View;

/** What a button of the play toolbar does. */
public interface ToolbarClickListener {
    void onClick(View view);

    /** Play ends: what the button turned on goes off. */
    default void onExitPlay() {
    }
}
