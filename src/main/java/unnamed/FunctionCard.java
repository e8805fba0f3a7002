/*
 * Shows a card that offers one app function. bindData walks the extras for images, text, button
 * colors and an action name, then resolves the action through FunctionRegistry to a
 * FunctionHandler and wires the card and its button to it. A click passes the card and
 * doneCallback to the handler. doneCallback, and refreshState on regained window focus, choose
 * between the function view and a finish image. The finish image appears only when the handler is
 * supported and activated and the finish image is already cached; otherwise the card stays
 * clickable and may show a success label. createView builds and sizes the views once, then binds
 * on every call.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.infoflow.base.Params;
import cn.norvavio.moffice.common.infoflow.base.view.CardBaseView;

public final class FunctionCard extends CardBase {
    private TextView mButton;
    private ImageView image;
    private ImageView finishImage;
    private TextView descriptionText;
    protected View rootView;
    private View contentView;
    private View funcView;
    /**
     * Set only when the action resolves. A later bind with an unresolvable action leaves the
     * earlier handler here.
     */
    FunctionRegistry.FunctionHandler function;
    /**
     * Assigned only when an "imgurl_done" extra is present, so otherwise it keeps the value from
     * an earlier bind.
     */
    private String  finishImageUrl;
    /**
     * Length in milliseconds of the finish image's slide-in.
     */
    private final int animationDuration = 400;

    public FunctionCard(Activity context) {
        super(context);
    }

    /**
     * Has three outcomes. If the handler is supported and activated and the finish image is
     * cached, the finish image shows and the card stops taking clicks. If it is supported and
     * activated but the image is not cached, the function view stays and roaming or
     * send-to-desktop handlers get a success label. In every other case the plain clickable
     * function view is restored. It matches doneCallback except for the animation.
     */
    private void refreshState() {
        if (function != null && function.isSupported() && function.isActivated()) {
            // Because of the cache check, a finish image that is still downloading leaves the
            // function view showing.
            if (!TextUtils.isEmpty(finishImageUrl) && ImageLoader.getInstance(mContext).isCached(finishImageUrl)) {
                funcView.setVisibility(View.INVISIBLE);
                finishImage.setVisibility(View.VISIBLE);
                rootView.setClickable(false);
            } else {
                if (function instanceof RoamingFunction) {
                    mButton.setText(mContext.getResources().getString(R.string.infoflow_func_roaming_success));
                } else if (function instanceof SendToDesktopFunction) {
                    mButton.setText(mContext.getResources().getString(R.string.infoflow_func_sendtodesk_success));
                }
                rootView.setClickable(true);
                funcView.setVisibility(View.VISIBLE);
                finishImage.setVisibility(View.INVISIBLE);
            }
        } else {
            rootView.setClickable(true);
            funcView.setVisibility(View.VISIBLE);
            finishImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reruns refreshState each time the card's window regains focus, so handler state that changed
     * while focus was elsewhere shows up. Losing focus does nothing.
     */
    private CardBaseView.WindowFocusListener windowFocusListener = new CardBaseView.WindowFocusListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (hasFocus) {
                refreshState();
            }
        }
    };


    @Override
    public final void bindData() {
        // With no "action" extra, action stays "" and valueOf below throws, so no new handler or
        // listener is set.
        String action = "";
        String params = "";
        for (Params.Extras extras : this.params.extras) {
            if ("imgurl".equals(extras.key)) {
                // Each image load starts as soon as its extra is reached, in the order of the
                // extras.
                ImageRequest imageRequest = ImageLoader.getInstance(mContext).request(extras.value);
                imageRequest.load(image);
            } else if ("imgurl_done".equals(extras.key)) {
                finishImageUrl = extras.value;
                ImageRequest finishImageRequest = ImageLoader.getInstance(mContext).request(extras.value);
                finishImageRequest.load(finishImage);
            } else if ("action".equals(extras.key)) {
                action = extras.value;
            } else if ("description".equals(extras.key)) {
                descriptionText.setText(extras.value);
            } else if ("button_name".equals(extras.key)) {
                mButton.setText(extras.value);
            } else if ("params".equals(extras.key)) {
                params = extras.value;
            } else if ("buttoncolor".equals(extras.key)) {
                // Expects exactly two '#' colors joined by '&', e.g. "#2dbc59&#25a14b". Any other
                // form, or a color parseColor rejects, leaves the button background unchanged.
                if (!TextUtils.isEmpty(extras.value)) {
                    try {
                        String[] cs = extras.value.split("&");
                        if (cs.length == 2 && cs[0].startsWith("#") && cs[1].startsWith("#")) {
                            int c1 = Color.parseColor(cs[0]);
                            int c2 = Color.parseColor(cs[1]);
                            mButton.setBackgroundDrawable(DrawableFactory.createPressableBackground(mContext, c1, c2, 2));
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }


        try {
            // valueOf matches enum names exactly, so "roaming" resolves while "Roaming" throws and
            // skips all the wiring below.
            final FunctionRegistry.FunctionType type = FunctionRegistry.FunctionType.valueOf(action);
            // Returns null for a type with no registered handler; a click then only reports stats.
            function = FunctionRegistry.getInstance().getHandler(type);
            final String extraParams = params;
            View.OnClickListener func = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickStats.report(CardBase.CardType.function.name(), type.name(), "click");
                    if (function != null) {
                        function.handle(FunctionCard.this, doneCallback);
                    }
                }
            };
            // The same listener is set on the whole card and on the button, so a tap on either
            // reports the click and runs the handler.
            rootView.setOnClickListener(func);
            mButton.setOnClickListener(func);
            // Sets the starting state right after wiring, before any click.
            refreshState();
        } catch (Exception e) {
            // unknown action: the card keeps no click handler
        }

    }


    /**
     * The handler receives this on click. run() repeats refreshState's checks and adds a slide-in
     * of the finish image, from one of its own widths to the right to its resting place, over
     * animationDuration.
     */
    FunctionRegistry.FinishCallback doneCallback = new FunctionRegistry.FinishCallback() {

        @Override
        public void run() {
            if (function != null && function.isSupported() && function.isActivated()) {
                if (!TextUtils.isEmpty(finishImageUrl) && ImageLoader.getInstance(mContext).isCached(finishImageUrl)) {
                    funcView.setVisibility(View.INVISIBLE);
                    finishImage.setVisibility(View.VISIBLE);
                    rootView.setClickable(false);

                    // isShown also requires visible ancestors and an attached window, so a card
                    // that is not displayed gets no animation.
                    if (finishImage.isShown()) {
                        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0f);
                        anim.setDuration(animationDuration);
                        finishImage.startAnimation(anim);
                    }
                } else {
                    if (function instanceof RoamingFunction) {
                        mButton.setText(mContext.getResources().getString(R.string.infoflow_func_roaming_success));
                    } else if (function instanceof SendToDesktopFunction) {
                        mButton.setText(mContext.getResources().getString(R.string.infoflow_func_sendtodesk_success));
                    }
                    rootView.setClickable(true);
                    funcView.setVisibility(View.VISIBLE);
                    finishImage.setVisibility(View.INVISIBLE);
                }
            } else {
                rootView.setClickable(true);
                funcView.setVisibility(View.VISIBLE);
                finishImage.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public final View createView(ViewGroup parent) {
        if (rootView == null) {
            CardBaseView cardView = (CardBaseView)inflater.inflate(R.layout.public_infoflow_card_layout, parent, false);
            // Window focus changes on the frame reach windowFocusListener.
            cardView.setOnWindowFocusChangedListener(windowFocusListener);
            cardView.title.setTitleText(R.string.infoflow_card_function);
            cardView.title.setTitleColor(0xff21ddaa);
            contentView = inflater.inflate(R.layout.public_infoflow_function_card, cardView.getContainer(), true);
            rootView = cardView;
            funcView = contentView.findViewById(R.id.funcview);
            image = (ImageView)contentView.findViewById(cn.norvavio.R.id.image);
            descriptionText = (TextView)contentView.findViewById(R.id.content);
            mButton = (TextView)contentView.findViewById(R.id.button);
            // A default pressable background, which a valid "buttoncolor" extra replaces during
            // bindData.
            mButton.setBackgroundDrawable(DrawableFactory.createPressableBackground(mContext, 0xff2dbc59, 0xff25a14b, 2));
            finishImage = (ImageView)contentView.findViewById(R.id.finishimage);
            // Width is the parent width minus horizontal padding, measured EXACTLY; a spec of 0
            // means UNSPECIFIED height. For example, a 1080 parent with 24 padding on each side
            // measures at 1032. Measuring comes before the ratio calls, so the images already have
            // measured sizes when those run.
            rootView.measure(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth() - parent.getPaddingLeft()
                    - parent.getPaddingRight(), View.MeasureSpec.EXACTLY), 0);
            ImageUtils.setHeightByRatio(image, 1.89f);
            ImageUtils.setHeightByRatio(finishImage, 1.42f);
        }
        // Runs on every call, so a reused view shows the current params.
        bindData();
        return rootView;
    }

}
