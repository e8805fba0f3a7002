/*
 * Keeps gradient stops in adding order; only package code can add, and getStop throws on an index
 * outside 0 to size()-1.
 */
package unnamed;

import java.util.ArrayList;

/** A gradient's stops in order. */
public final class ColorStopList {
	private final ArrayList<GradientStop> stops = new ArrayList<GradientStop>();

	public final int size() {
		return stops.size();
	}

	public final GradientStop getStop(int index) {
		return stops.get(index);
	}

	final void add(GradientStop stop) {
		stops.add(stop);
	}
}
