/*
 * A RelativeLayout card shell that inflates its base layout into itself on every constructor path
 * and caches the title and progress-bar children. The body container is looked up lazily and
 * cached. Window-focus changes go to one optional listener, and setMode paints the background with
 * the day or night color of the CARD_BG style.
 */
package cn.norvavio.moffice.common.infoflow.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MaterialProgressBarCycle;

import unnamed.CardColor;
import unnamed.ModeSwitchable;

public class CardBaseView extends RelativeLayout implements ModeSwitchable {
    private CardColor backgroundStyle = CardColor.CARD_BG;

    public CardTitle title;
    public MaterialProgressBarCycle progressBar;
    public ViewGroup mContainer;

    public CardBaseView(Context context) {
        super(context);
        init(context);
    }

    public CardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument constructor of RelativeLayout exists only from API level 21.
     */
    public CardBaseView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Passing this with true makes the inflated views children of the card, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.public_infoflow_card_base, this, true);
        title = (CardTitle) findViewById(R.id.title_layout);
        progressBar = (MaterialProgressBarCycle) findViewById(R.id.public_infoflow_circle_progressBar);
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final ViewGroup getContainer() {
        // The lookup runs once; if R.id.body is missing, null is not cached and the search repeats
        // on the next call.
        if (mContainer == null) {
            mContainer = (ViewGroup) findViewById(R.id.body);
        }
        return mContainer;
    }

    public interface WindowFocusListener {

        void onWindowFocusChanged(boolean hasWindowFocus);
    }

    /**
     * Only one listener is held; a later setter call replaces it, and null stops forwarding.
     */
    private WindowFocusListener focusListener;

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setOnWindowFocusChangedListener(WindowFocusListener listener) {
        this.focusListener = listener;
    }

    @Override
    public void setMode(boolean dark) {
        if (backgroundStyle != null) {
            setBackgroundColor(dark ? backgroundStyle.getNightColor() : backgroundStyle.getDayColor());
        }
    }
}
