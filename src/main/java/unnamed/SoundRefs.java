package unnamed;

/** References from a slide's animation or transition to the sounds of the show's media table. */
public final class SoundRefs {
    private SoundRefs() {
    }

    /** A sound by its id in the show's media table. */
    public static final class TargetRef {
        private final int soundId;

        public TargetRef(int soundId) {
            this.soundId = soundId;
        }

        public int getSoundId() {
            return soundId;
        }
    }
}
