/*
 * Drives property, visibility and bold animators on a stub shape and checks the values they write
 * at chosen times. The nested shape records the translation, scale, alpha and numbered attributes
 * it is given. run puts the animators in one 100 ms action under a controller ticked to the
 * requested time, and updateAt and rewind then move that same action. Formula ranges such as
 * #ppt_x-0.5 are resolved against the 800 by 600 size passed to onSceneResize, so that call comes
 * before a range is bound or a holder is found.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideAnimationTest {
    /** A shape 100 wide centred at (100, 300) on an 800 by 600 slide. */
    static final class Shape implements SlideElement {
        /**
         * Attributes keyed by number as the animators set them; after rewind this map is expected
         * to be empty.
         */
        final Map<Integer, Object> attributes = new HashMap<>();
        float alpha = 1;
        float translateX;
        float scaleX = 1;
        /**
         * getBounds and getOriginBounds both return this one rectangle, so the shape never reports
         * a moved position.
         */
        final RectF origin = new RectF(50, 250, 150, 350);

        public boolean setAttribute(int attrName, Object value) {
            attributes.put(attrName, value);
            return true;
        }

        public void removeAttribute(int attrName) {
            attributes.remove(attrName);
        }

        public float getAlpha() {
            return alpha;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        /**
         * The flags are ignored: every reset restores the starting alpha, translation and scale.
         */
        public void resetProperties(int flags) {
            alpha = 1;
            translateX = 0;
            scaleX = 1;
        }

        public RectF getBounds() {
            return origin;
        }

        public RectF getOriginBounds() {
            return origin;
        }

        public void setTranslateX(float translateX) {
            this.translateX = translateX;
        }

        public void setTranslateY(float translateY) {
        }

        public void setScaleX(float scaleX) {
            this.scaleX = scaleX;
        }

        public void setScaleY(float scaleY) {
        }

        public void setPositionX(float x) {
        }

        public void setPositionY(float y) {
        }
    }

    /** Runs the animators in a 100 ms action to the given time. */
    private static Action run(long until, AnimatorBase... animators) {
        // Each call builds a new action and queue, so an animator that is run twice, as the bold
        // one is, is added to two separate actions.
        Action action = new Action(1, 1, new ActionQueue(-1));
        action.setDuration(100);
        for (AnimatorBase animator : animators) {
            action.add(animator);
        }
        AnimationController controller = new AnimationController(new AnimationController.ControllerListener() {
            public void onDisplayChanged(boolean paused) {
            }

            public void onStatusChanged(int status) {
            }

            public void onStopped() {
            }

            public void notifyFinished() {
            }
        });
        // The controller is ticked by hand, once at 0 and once at the target time, which advances
        // the action to that time.
        controller.setEnabled(false);
        controller.enqueue(action);
        controller.tick(0);
        controller.tick(until);
        return action;
    }

    @Test
    public void anEntranceFliesInFromTheLeftAndFadesUp() {
        Shape shape = new Shape();
        PropertyAnimations.PropertyAnimator fly = new PropertyAnimations.PropertyAnimator(106, null, 0, 1);
        fly.attachTarget(shape);
        fly.onSceneResize(800, 600);
        fly.mode = 1;
        // From half a slide left of its place to its place.
        assertTrue(fly.bindRange("#ppt_x-0.5", "#ppt_x"));
        // An unknown variable makes the binding fail, and binding the valid range again afterwards
        // still succeeds.
        assertFalse(fly.bindRange("#ppt_q", "#ppt_x"));
        assertTrue(fly.bindRange("#ppt_x-0.5", "#ppt_x"));
        PropertyAnimations.PropertyAnimator fade = new PropertyAnimations.PropertyAnimator(1, null, 0.5f, 1);
        fade.attachTarget(shape);
        fade.mode = 1;
        fade.keyframes.add(new AnimatorBase.Keyframe(0, 0f, null));
        fade.keyframes.add(new AnimatorBase.Keyframe(1, 1f, null));
        PropertyAnimations.VisibilityAnimator show = new PropertyAnimations.VisibilityAnimator(null, 0, 1);
        show.attachTarget(shape);
        show.keyframes.add(new AnimatorBase.Keyframe(0, "visible", null));

        // Half of the 800 wide slide is 400 pixels, so the fly starts at -400; at 50 of 100 ms it
        // has covered half its path, and -400 + 200 = -200.
        Action action = run(50, fly, fade, show);
        // Halfway it is a quarter slide (200) left of its place; the fade only begins.
        assertEquals(-200, shape.translateX, 0.01f);
        assertEquals(0, shape.alpha, 0.01f);
        assertEquals(Boolean.TRUE, shape.attributes.get(2));
        // At 75 ms the fly is three quarters done (-400 + 300 = -100). The fade runs over the
        // second half, so it is half done.
        action.updateAt(75);
        assertEquals(-100, shape.translateX, 0.01f);
        assertEquals(0.5f, shape.alpha, 0.01f);

        // Rewound, the shape stands where it stood, and its attribute is gone.
        action.rewind();
        assertEquals(0, shape.translateX, 0.01f);
        assertTrue(shape.attributes.isEmpty());
    }

    @Test
    public void discreteValuesHoldTillTheNextKeyframe() {
        Shape shape = new Shape();
        PropertyAnimations.BoldAnimator bold = new PropertyAnimations.BoldAnimator(null, 0, 1);
        bold.attachTarget(shape);
        bold.keyframes.add(new AnimatorBase.Keyframe(0, "Bold", null));
        bold.keyframes.add(new AnimatorBase.Keyframe(0.6f, "normal", null));
        // At 50 ms (0.5 of the action) the keyframe at 0 still holds; at 70 ms (0.7) the one at
        // 0.6 has taken over.
        run(50, bold);
        assertEquals(Boolean.TRUE, shape.attributes.get(5));
        run(70, bold);
        assertEquals(Boolean.FALSE, shape.attributes.get(5));

        // A grow to one and a half times its width, by formulas of its width on the slide.
        PropertyAnimations.PropertyAnimator grow = new PropertyAnimations.PropertyAnimator(109, null, 0, 1);
        grow.attachTarget(shape);
        grow.onSceneResize(800, 600);
        grow.keyframes.add(new AnimatorBase.Keyframe(0, grow.findHolder("#ppt_w*1.5"), null));
        // The end keyframe's value is 0, but its formula holder gives 1.5 times the width, and
        // that is what the scale reaches: 150 of 100.
        grow.keyframes.add(new AnimatorBase.Keyframe(1, 0f, grow.findHolder("#ppt_w*(1+0.5)")));
        run(100, grow);
        assertEquals(1.5f, shape.scaleX, 0.01f);
    }
}
