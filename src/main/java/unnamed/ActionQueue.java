/*
 * Keeps an ordered list of actions and a cursor for replaying them one at a time. Callers check
 * hasNext before nextAction, and reset rewinds the cursor and resets every action.
 */
package unnamed;

import java.util.ArrayList;

public final class ActionQueue {
	public final int mId;
	private int cursor = -1;
	public ArrayList<Action> actions = new ArrayList<Action>();

	public ActionQueue(final int id) {
		this.mId = id;
	}

	public final boolean isUnbound() {
		return this.mId == -1;
	}
	
	public final Action nextAction() {
		return actions.get(++this.cursor);
	}

	public final void addAction(final Action action) {
		actions.add(action);
	}

	public final boolean hasNext() {
		return this.cursor + 1 < actions.size();
	}

	public final void reset() {
		this.cursor = -1;

		for (Action a : this.actions) {
			a.reset();
		}
	}

}
