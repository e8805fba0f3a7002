package unnamed;

public final class SingleStepAnimator extends Animator2 {
	public Gate gate;
	private boolean firstRun  = true;

	public SingleStepAnimator() {
	}

	@Override
	protected final void onDetach(boolean clear) {
		super.onDetach(clear);
	}

	/**
	 * Never reports a change. It opens gate 0 once per init, so gate must be set before the first
	 * step.
	 */
	@Override
	protected final boolean step(final float progress) {
		// open the gate only on the first step after init
		if (this.firstRun) {
			gate.startPlayback(0);
			this.firstRun = false;
		}
		return false;
	}

	@Override
	public final void init() {
		super.init();
		this.firstRun = true;
	}
}
