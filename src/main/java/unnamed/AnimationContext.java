/*
 * Holds a slide's entry transition in public fields that whoever reads the file's transition fills
 * in, and that the slide reads back through the getters. The many effect-named getters of Options
 * share a few fields, so direction, orientation, spokes and hasDirection mean whatever the current
 * effectType needs. A new instance is empty, has no effect type and a duration of 700.
 */
package unnamed;

/**
 * The transition with which a slide enters; the slide reads it when it prepares. An empty one has
 * no effect and no sound. Effect types and their options follow the file's transition elements;
 * each effect reads only its own direction, orientation and flags.
 */
public class AnimationContext {
    /**
     * Starts true, so hasEffect and hasSound stay false until it is cleared, even when effectType
     * or a sound is already set.
     */
    public boolean empty = true;
    /**
     * -1 means no effect: hasEffect needs a value of 0 or more, so effect type 0 counts once empty
     * is false.
     */
    public int effectType = -1;
    public long duration = 700;
    public final Options options = new Options();

    public final boolean isEmpty() {
        return empty;
    }

    public final boolean hasEffect() {
        return !empty && effectType >= 0;
    }

    public final long getDuration() {
        return duration;
    }

    public final int getEffectType() {
        return effectType;
    }

    public final Options getEffectOptions() {
        return options;
    }

    public final boolean hasSound() {
        return !empty && options.sound != null;
    }

    /** The options of the transition's effect and its sound. */
    public static final class Options {
        public int direction;
        public boolean hasDirection;
        public int orientation;
        public boolean throughBlack;
        public boolean inverted;
        public boolean hasInverted;
        public boolean content;
        /**
         * Starts at 1, so both wheel getters return 1 spokes when none is set; they read this one
         * field.
         */
        public int spokes = 1;
        public SoundAction sound;

        public boolean isThroughBlack() { return throughBlack; }
        public int getBlindsDirection() { return direction; }
        public int getCheckerDirection() { return direction; }
        public int getCoverDirection() { return direction; }
        public int getPullDirection() { return direction; }
        public int getRandomBarDirection() { return direction; }
        public int getStripsDirection() { return direction; }
        public int getWipeDirection() { return direction; }
        public int getZoomDirection() { return direction; }
        public int getSplitOrientation() { return orientation; }
        public int getSplitDirection() { return direction; }
        public int getPushDirection() { return direction; }
        public int getCombDirection() { return direction; }
        public int getWheelSpokes() { return spokes; }
        public int getWheelReverseSpokes() { return spokes; }
        /**
         * Every has-direction getter reads this single flag, so setting it for one effect makes
         * each of them report a direction.
         */
        public boolean hasEffect31Direction() { return hasDirection; }
        public int getEffect31Direction() { return direction; }
        public boolean hasEffect34Direction() { return hasDirection; }
        public int getEffect34Direction() { return direction; }
        public boolean hasEffect36Direction() { return hasDirection; }
        public int getEffect36Direction() { return direction; }
        public boolean hasEffect44Direction() { return hasDirection; }
        public int getEffect44Direction() { return direction; }
        public boolean hasEffect46Direction() { return hasDirection; }
        public int getEffect46Direction() { return direction; }
        public boolean hasPrismInverted() { return hasInverted; }
        public boolean isPrismInverted() { return inverted; }
        public boolean isPrismContent() { return content; }
        public boolean hasPrismDirection() { return hasDirection; }
        public int getPrismDirection() { return direction; }
        public SoundAction getSoundAction() { return sound; }
    }

    /** The transition's sound: start it (action 0), whether it loops, and which sound. */
    public static final class SoundAction {
        public int actionType;
        /**
         * A Boolean, so that an unset loop (null) can be told apart from false; hasLoop is false
         * only when it is null.
         */
        public Boolean loop;
        public SoundRefs.TargetRef sound;

        public int getActionType() { return actionType; }
        public boolean hasLoop() { return loop != null; }
        /**
         * The null check comes first so the unboxing of loop never meets null; an unset loop reads
         * as false.
         */
        public boolean isLoop() { return loop != null && loop; }
        public SoundRefs.TargetRef getSound() { return sound; }
    }
}
