/*
 * Builds the action sequence that plays a page change. The sequence is a short seed action over
 * the two page bitmaps, an optional effect action picked from the transition's effect type, and an
 * optional sound-player animator. Each applyTransition call replaces effects with a new committed
 * DelayAction, and SlidePage.updateSlide then appends its entry action to it. Media players for
 * transition sounds are registered in the owning page's SlideManager registry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class TransitionBuilder {
    /**
     * Rebuilt by every applyTransition call; it is null before the first call and after release.
     */
    DelayAction effects;
    private AnimationSource owner;

    public TransitionBuilder(AnimationSource owner) {
        this.owner = owner;
    }

    /**
     * defaultTransition serves only as a sound source here; the fallback visual effect comes from
     * the manager's default transition.
     */
    public final void applyTransition(AnimationContext defaultTransition, AnimationContext transition, ImagePairRenderer bitmaps, boolean backward) {
        AnimationContext effect = transition;
        ActionBuilder builder;
        // A page without a usable transition of its own falls back to the presentation's default one.
        if ((this.owner instanceof SlidePage)
                && (transition == null || !transition.hasEffect())) {
            AnimationContext srcTransition = ((SlidePage) this.owner).getSlideManager().getDefaultTransition();
            if (!(srcTransition == null || !srcTransition.hasEffect())) {
                effect = srcTransition;
            }
        }

        // Every sequence starts with this one-unit action on the bitmaps, even when no effect
        // follows.
        DelayAction scheduler = new DelayAction();
        scheduler.add(new ActionSeed(2, true)
                .setRenderer(bitmaps)
                .setDuration(1));
        // A missing effect, or a duration of 0 or less, adds no effect action, leaving only the
        // seed action.
        if (effect != null && effect.hasEffect()) {

            long duration = effect.getDuration();
            if (duration > 0) {
                // Types without a case, such as 6 or 12, play a fade. Options whose presence is
                // checked fall back to fixed defaults. Example: type 2 with blinds direction 1
                // builds blinds(true), and any other direction builds blinds(false).
                switch (effect.getEffectType()) {
                    case 0:
                        builder = ActionBuilder.cut(effect.getEffectOptions().isThroughBlack());
                        break;
                    case 1:
                        builder = ActionBuilder.random();
                        break;
                    case 2:
                        builder = ActionBuilder.blinds(effect.getEffectOptions().getBlindsDirection() == 1);
                        break;
                    case 3:
                        builder = ActionBuilder.checker(effect.getEffectOptions().getCheckerDirection() == 1);
                        break;
                    case 4:
                        builder = ActionBuilder.cover(effect.getEffectOptions().getCoverDirection());
                        break;
                    case 5:
                        builder = ActionBuilder.dissolve();
                        break;
                    case 7:
                        builder = ActionBuilder.pull(effect.getEffectOptions().getPullDirection());
                        break;
                    case 8:
                        builder = ActionBuilder.randomBar(effect.getEffectOptions().getRandomBarDirection() == 1);
                        break;
                    case 9:
                        builder = ActionBuilder.strips(effect.getEffectOptions().getStripsDirection());
                        break;
                    case 10:
                        builder = ActionBuilder.wipe(effect.getEffectOptions().getWipeDirection());
                        break;
                    case 11:
                        builder = ActionBuilder.zoom(effect.getEffectOptions().getZoomDirection() == 1);
                        break;
                    case 13:
                        builder = ActionBuilder.split(effect.getEffectOptions().getSplitOrientation(), effect.getEffectOptions().getSplitDirection());
                        break;
                    case 17:
                        builder = ActionBuilder.diamond(false);
                        break;
                    case 18:
                        builder = ActionBuilder.plus(false);
                        break;
                    case 19:
                        builder = ActionBuilder.wedge();
                        break;
                    case 20:
                        builder = ActionBuilder.push(effect.getEffectOptions().getPushDirection(), 0);
                        break;
                    case 21:
                        builder = ActionBuilder.comb(effect.getEffectOptions().getCombDirection() == 1);
                        break;
                    case 22:
                        builder = ActionBuilder.newsflash();
                        break;
                    case 26:
                        builder = ActionBuilder.wheel(effect.getEffectOptions().getWheelSpokes(), true);
                        break;
                    case 27:
                        builder = ActionBuilder.circle(false);
                        break;
                    case 31:
                        builder = ActionBuilder.effect31(effect.getEffectOptions().hasEffect31Direction() ? effect.getEffectOptions().getEffect31Direction() : 0);
                        break;
                    case 33:
                        builder = ActionBuilder.effect33();
                        break;
                    case 34:
                        builder = ActionBuilder.effect34(effect.getEffectOptions().hasEffect34Direction() ? effect.getEffectOptions().getEffect34Direction() : 1);
                        break;
                    case 36:
                        builder = ActionBuilder.effect36(effect.getEffectOptions().hasEffect36Direction() ? effect.getEffectOptions().getEffect36Direction() : 1);
                        break;
                    case 40:
                        boolean prismInverted = false;
                        if (effect.getEffectOptions().hasPrismInverted()) {
                            prismInverted = effect.getEffectOptions().isPrismInverted();
                        }
                        // A content or inverted prism is played as a fade.
                        if (effect.getEffectOptions().isPrismContent() || prismInverted) {
                            builder = ActionBuilder.fade();
                        } else {
                            builder = ActionBuilder.prism(effect.getEffectOptions().hasPrismDirection() ? effect.getEffectOptions().getPrismDirection() : 0, prismInverted);
                        }
                        break;
                    case 44:
                        builder = ActionBuilder.effect44(effect.getEffectOptions().hasEffect44Direction() ? effect.getEffectOptions().getEffect44Direction() : 1);
                        break;
                    case 46:
                        builder = ActionBuilder.effect46(effect.getEffectOptions().hasEffect46Direction() ? effect.getEffectOptions().getEffect46Direction() : 0);
                        break;
                    case 47:
                        builder = ActionBuilder.wheel(effect.getEffectOptions().getWheelReverseSpokes(), false);
                        break;
                    default:
                        builder = ActionBuilder.fade();
                        break;
                }
                if (builder != null) {
                    scheduler.add(builder
                            .setRenderer(bitmaps)
                            .setReverse(backward)
                            .setDuration(duration));
                }
            }
        }

        this.effects = scheduler;
        if (this.owner != null) {
            // The sound comes from the transition passed in or, on forward moves only, from
            // defaultTransition; the manager's default transition used for the effect is not
            // consulted. Only sound actions of type 0 are played.
            AnimationContext soundTransition = null;
            if (transition != null && transition.hasSound()) {
                soundTransition = transition;
            } else if (defaultTransition != null && defaultTransition.hasSound() && !backward) {
                soundTransition = defaultTransition;
            }

            if (!(soundTransition == null || soundTransition.getEffectOptions().getSoundAction().getActionType() != 0)) {
                SingleStepAnimator animator = null;
                boolean looping = false;
                if (soundTransition.getEffectOptions().getSoundAction().hasLoop()) {
                    looping = soundTransition.getEffectOptions().getSoundAction().isLoop();
                }
                SoundRefs.TargetRef target = soundTransition.getEffectOptions().getSoundAction().getSound();
                if (target == null) {
                    animator = null;
                } else if (!(this.owner instanceof SlidePage)) {
                    animator = null;
                } else {
                    SlidePage owner = (SlidePage) this.owner;
                    int targetId = target.getSoundId();
                    MediaItem existing = owner.getSlideManager().getAnimationQueue().getPlayer(targetId);
                    // If a player for this sound already started on this page, no new one is
                    // added, so the sound is not restarted.
                    if (existing != null && existing.getStartIndex() == owner.pageIndex) {
                        animator = null;
                    } else {

                        // Registry players for which isFromTemplate is true are stopped and
                        // removed before the new player is registered.
                        Iterator<Map.Entry<Integer, MediaItem>> itr = owner.getSlideManager().getAnimationQueue().players.entrySet().iterator();
                        while (itr.hasNext()) {
                            MediaItem next = itr.next().getValue();
                            if (next.isFromTemplate()) {
                                next.stop();
                                itr.remove();
                            }
                        }

                        MediaItem newPlayer = new MediaItem(owner, target.getSoundId(), true);
                        // Looping is honoured only on forward moves, by setting the repeat count
                        // and span to Integer.MAX_VALUE.
                        if (looping && !backward) {
                            newPlayer.setRepeatCount(Integer.MAX_VALUE);
                            newPlayer.setSpan(Integer.MAX_VALUE);
                        }
                        owner.getSlideManager().getAnimationQueue().register(newPlayer);
                        SingleStepAnimator am = new SingleStepAnimator();
                        am.gate = newPlayer;
                        animator = am;
                    }
                }
                if (animator != null) {
                    this.effects.add(animator);
                }
            }
        }

        // Committed after the sound animator is added, so the animator is part of the sequence.
        this.effects.commit();
    }

    /**
     * After release, effects is null, so the page's getPresenter returns null until the next
     * applyTransition.
     */
    public final void release() {
        this.owner = null;
        this.effects = null;
    }
}
