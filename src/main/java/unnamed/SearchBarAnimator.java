/*
 * Slides the file browser's search bar and bottom bar in opposite directions, and shows or hides
 * the top bar and toolbar when animations end. slideSearchBar starts a fresh animation on the
 * bottom bar and a cached animation on the search bar. searchListener recognises those cached
 * animations when they start or end: it manages focus, the keyboard, the text watcher and search
 * mode. All listeners read the shared BrowserContext when they fire, and the nested listener
 * classes report the end of an animation through host.setToggleState.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SearchBarAnimator {
    /**
     * Built on the first slide-in and reused afterwards, so its offset stays fixed at the bottom
     * bar height measured on that first call; searchListener recognises it by comparing against
     * this field.
     */
    TranslateAnimation slideInAnimation;
    private Animation.AnimationListener searchListener;
    TranslateAnimation slideOutAnimation;
    private final int animationDuration = 200;
    public Animation toggleAnimation;
    public Animation.AnimationListener toolbarListener;
    /**
     * searchListener and toolbarListener both compare against this field and hideAnimation. When
     * they match, the first changes the top bar's visibility and the second changes the toolbar's.
     */
    Animation showAnimation;
    public Animation hideAnimation;
    public BrowserContext host;

    public SearchBarAnimator(BrowserContext browserContext) {
        // One listener serves both cached search bar animations and tells them apart by comparing
        // the animation it receives against the fields.
        this.searchListener = new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation animation) {
                // The text watcher is attached only after the bar has finished sliding in, so
                // keystrokes are tracked only once the bar is in place.
                if (animation.equals(slideInAnimation)) {
                	host.getSearchEditText().addTextChangedListener(host.getSearchTextWatcher());
                    // In display mode 11 the current file list is not put into search mode; every
                    // other mode switches it on.
                    if (host.getDisplayMode() != 11) {
                    	host.getCurrentFileListView().setSearchModeOn();
                    }
                    
                    
                }else if (animation.equals(slideOutAnimation)) {
                	// Removing the watcher before clearing the text keeps setText("") from
                	// reaching the watcher as a search edit.
                	host.getSearchEditText().removeTextChangedListener(host.getSearchTextWatcher());
                	host.getSearchEditText().setText("");
                	
                    if (host.getDisplayMode() != 11) {
                        host.getCurrentFileListView().setSearchModeOff();
                    }
                }else if (animation.equals(showAnimation)) {
                    host.getTopBarView().setVisibility(View.VISIBLE);
                    
                } else if (animation.equals(hideAnimation)) {
                    host.getTopBarView().setVisibility(View.GONE);
                }
                
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationStart(Animation animation) {
                // Focus and the soft keyboard are requested as the slide-in starts, not when it
                // ends, so the keyboard opens while the bar moves.
                if (animation.equals(slideInAnimation)) { 
                	
                	host.getSearchEditText().requestFocus();
                    DeviceUtil2.showSoftKeyboard(host.getSearchEditText());
                }
            }

        };

        // Handles only the show and hide animations, and only for the toolbar view; the end of any
        // other animation is ignored.
        this.toolbarListener = new Animation.AnimationListener() {
            public final void onAnimationEnd(Animation pAnimation) {
                if (pAnimation.equals(showAnimation)) {
                    host.getToolbarView().setVisibility(View.VISIBLE);
                }else if (pAnimation.equals(hideAnimation)) {
                    host.getToolbarView().setVisibility(View.GONE);
                }
            }

            public final void onAnimationRepeat(Animation animation) {

            }

            public final void onAnimationStart(Animation animation) {

            }
        };

        // host is assigned after the listeners are created, which works because they read it only
        // when an animation fires.
        this.host = browserContext;
    }

    /**
     * slideIn true moves the bottom bar out downward and brings the search bar down from above.
     * False reverses both, with a 100 ms delay on the bottom bar's return in place of a delay on
     * the search bar.
     */
    public final void slideSearchBar(boolean slideIn) {
        final View target = host.getBottomBar();

        if (slideIn) {
            // Example: with a bottom bar 120 px high, it moves from 0 to +120 px over 200 ms and
            // is set to GONE when the move ends.
            TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, target.getHeight());

            slideAnimation.setDuration(200L);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationEnd(Animation animation) {
                    target.setVisibility(View.GONE);
                }

                public final void onAnimationRepeat(Animation animation) {

                }

                public final void onAnimationStart(Animation animation) {

                }
            });
            target.startAnimation(slideAnimation);
            if (this.slideInAnimation == null) {
                this.slideInAnimation = new TranslateAnimation(0.0F, 0.0F, -target.getHeight(), 0.0F);
                this.slideInAnimation.setDuration(200L);
                this.slideInAnimation.setAnimationListener(this.searchListener);
                // The 100 ms start offset lets the bottom bar begin leaving before the search bar
                // enters.
                this.slideInAnimation.setStartOffset(100L);
            }
            host.getSearchBar().startAnimation(this.slideInAnimation);
        }else {
            // The reverse move runs from +height back to 0. The bar is made VISIBLE only when it
            // ends, after the 100 ms offset plus 200 ms.
            TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 0.0F, target.getHeight(), 0.0F);

            slideAnimation.setDuration(200L);
            slideAnimation.setStartOffset(100L);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public final void onAnimationEnd(Animation animation) {
                    target.setVisibility(View.VISIBLE);
                }

                public final void onAnimationRepeat(Animation animation) {

                }

                public final void onAnimationStart(Animation animation) {

                }
            });
            target.startAnimation(slideAnimation);
            if (this.slideOutAnimation == null) {
                // Moves the search bar up by its own height; like slideInAnimation, it is created
                // once and keeps that first height.
                this.slideOutAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -host.getSearchBar().getHeight());
                this.slideOutAnimation.setDuration(200L);
                this.slideOutAnimation.setAnimationListener(this.searchListener);
            }
            host.getSearchBar().startAnimation(this.slideOutAnimation);
        }
    }
    
    /**
     * Sets the host's toggle state to true when an animation ends; the base class sets it to
     * false.
     */
    public final class ShownAnimationListener extends BaseAnimationListener {
        private ShownAnimationListener() {
            super((byte)0);
        }

        public ShownAnimationListener(byte unused) {
            this();
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            host.setToggleState(true);
        }
    }
    
    /**
     * Base listener whose end callback sets the host toggle state to false; the byte constructor
     * only forwards to the private one.
     */
    class BaseAnimationListener implements Animation.AnimationListener {
        private BaseAnimationListener() {}

        BaseAnimationListener(byte unused) {
            this();
        }

        public void onAnimationEnd(Animation animation) {
            host.setToggleState(false);
        }

        public void onAnimationRepeat(Animation animation) {}

        public void onAnimationStart(Animation animation) {}
    }
}
