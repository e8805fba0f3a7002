package unnamed;

/**
 * Each instance gets its own unbound ActionQueue with id -1.
 */
public final class DelayAction extends Action {
	private boolean finished = false;

	public DelayAction() {
		super(3, 1, new ActionQueue(-1));
	}


}
