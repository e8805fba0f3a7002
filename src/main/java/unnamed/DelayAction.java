package unnamed;

/**
 * Each instance gets its own unbound ActionQueue with id -1.
 */
public final class DelayAction extends Action {
	private boolean finished = false;

	public DelayAction() {
		super(3, 1, new ActionQueue(-1));
	}

	// The entry sequence's steps, played one after another; the animators added to the action
	// itself (a transition's sound) run from its start.
	private final java.util.ArrayList<Action> steps = new java.util.ArrayList<Action>();
	private int current = 0;

	public final void add(Action step) {
		steps.add(step);
	}

	/** Closes the transition: the last step that draws the picture pair lets it go at its end. */
	public final void commit() {
		for (int i = steps.size() - 1; i >= 0; i--) {
			if (steps.get(i) instanceof ActionBuilder) {
				ActionBuilder last = (ActionBuilder) steps.get(i);
				last.releaseAtEnd = true;
				if (last.pair != null) {
					last.pair.cut = last instanceof ActionSeed;
				}
				break;
			}
		}
	}

	@Override
	public boolean update(long now, AnimationController controller) {
		if (steps.isEmpty()) {
			return super.update(now, controller);
		}
		if (this.pendingStart) {
			this.pendingStart = false;
			setStartTime(now);
		}
		boolean changed = updateAt(now);
		// A step that ends at this tick hands the same tick to the next one.
		while (current < steps.size()) {
			Action step = steps.get(current);
			changed |= step.update(now, null);
			if (!step.isFinished()) {
				break;
			}
			step.onEnd();
			current++;
		}
		if (current == steps.size()) {
			complete(controller);
		}
		return changed;
	}

	@Override
	protected void init() {
		super.init();
		current = 0;
		for (Action step : steps) {
			step.init();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		for (Action step : steps) {
			step.onStart();
		}
	}

	@Override
	public void pause(long now) {
		super.pause(now);
		for (Action step : steps) {
			step.pause(now);
		}
	}

	@Override
	public void resume(long now) {
		super.resume(now);
		for (Action step : steps) {
			step.resume(now);
		}
	}

	@Override
	public void finish() {
		for (Action step : steps) {
			step.finish();
		}
		current = steps.size();
		super.finish();
	}

	@Override
	public void reset() {
		super.reset();
		current = 0;
		for (Action step : steps) {
			step.reset();
		}
	}
}
