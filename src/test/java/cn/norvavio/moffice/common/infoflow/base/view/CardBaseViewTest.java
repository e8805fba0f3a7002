/*
 * Inflates an info-flow card in a Robolectric activity and checks its title text colour and
 * background colour after switching the static DualTextView mode and the card's own mode to night,
 * then back to day.
 */
package cn.norvavio.moffice.common.infoflow.base.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardBaseViewTest {
    @Test
    public void switchesCardAndTitleColoursBetweenDayAndNight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        // Inflating with the parent but without attaching gives the card the parent's layout
        // params; it is then added once by hand.
        CardBaseView card = (CardBaseView) activity.getLayoutInflater().inflate(R.layout.public_infoflow_card_layout, screen, false);
        screen.addView(card);
        card.title.setTitleText(R.string.infoflow_card_share);
        TextView title = card.findViewById(R.id.title);

        // The static DualTextView mode is switched together with the card's own, as both are set
        // before each pair of colour checks.
        DualTextView.setAllMode(true);
        card.setMode(true);
        assertEquals(0xffb4b4b4, title.getCurrentTextColor());
        assertEquals(0xff404040, ((ColorDrawable) card.getBackground()).getColor());

        DualTextView.setAllMode(false);
        card.setMode(false);
        assertEquals(0xff535252, title.getCurrentTextColor());
        assertEquals(0xffffffff, ((ColorDrawable) card.getBackground()).getColor());
    }
}
