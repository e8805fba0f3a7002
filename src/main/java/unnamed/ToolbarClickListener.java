package unnamed;

import android.view.View;

/** What a button of the play toolbar does. */
public interface ToolbarClickListener {
    void onClick(View view);
}
