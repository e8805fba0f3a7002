package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.menudrawer.TopbarStaticDrawer;

/**
 * The "more" button in the pad home's top bar: it opens the home's more popup, with the view
 * that a page put in its centre, if any; the button is marked while such a view waits.
 */
public final class MorePopupHelper {
    public HomeMorePopup.CenterViewProvider currentPopup;
    private final Button button;

    public MorePopupHelper(final Activity activity, TopbarStaticDrawer drawer) {
        button = new Button(activity);
        button.setId(R.id.pad_home_more);
        button.setText(R.string.home_more);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeMorePopup.show(activity, v, currentPopup);
            }
        });
        drawer.getTopbar().addView(button);
    }

    public void update() {
        button.setSelected(currentPopup != null);
    }
}
