/*
 * Holds twelve boolean flags, with getters and setters for some of them, and serializes all twelve
 * as consecutive booleans. Every flag starts false except flagY and flagA, which start true.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class BoolProps implements Copyable, Cloneable {

	protected boolean flagP = false;
	protected boolean flagQ = false;
	protected boolean flagR = false;
	protected boolean flagS = false;
	protected boolean flagT = false;
	protected boolean flagU = false;
	protected boolean flagV = false;
	protected boolean flagW = false;
	protected boolean flagX = false;
	protected boolean flagY = true;
	protected boolean flagZ = false;
	protected boolean flagA = true;
	
	public final boolean isFlagP() {
		return flagP;
	}
	
	public final boolean isFlagV() {
		return flagV;
	}
	
	public final boolean isFlagW() {
		return flagW;
	}
	
	public final void setFlagP(boolean flagP) {
		this.flagP = flagP;
	}
	
	public final void setFlagQ(boolean flagQ) {
		this.flagQ = flagQ;
	}
	
	public final void setFlagV(boolean flagV) {
		this.flagV = flagV;
	}
	
	public final void setFlagW(boolean flagW) {
		this.flagW = flagW;
	}
	
	/** Set on a slide layer with no child elements (flag R). */
	public final void setLeaf(boolean leaf) {
		this.flagR = leaf;
	}

	/** A layer that is not a leaf holds child layers. */
	public final boolean isGroup() {
		// flagR starts false, so a fresh instance reports itself as a group until setLeaf(true) is
		// called.
		return !this.flagR;
	}

	/** Set on a group layer framed by its children's geometry (flag S). */
	public final void setUseChildBounds(boolean use) {
		this.flagS = use;
	}

	public final void setFlagX(boolean flagX) {
		this.flagX = flagX;
	}

	@Override
	public final void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Reads the twelve flags in exactly the order writeExternal writes them. Reordering either
		// side, or adding a flag to only one side, shifts every later value in the stream.
		flagP = in.readBoolean();
		flagQ = in.readBoolean();
		flagR = in.readBoolean();
		flagS = in.readBoolean();
		flagT = in.readBoolean();
		flagU = in.readBoolean();
		flagV = in.readBoolean();
		flagW = in.readBoolean();
		flagX = in.readBoolean();
		flagY = in.readBoolean();
		flagZ = in.readBoolean();
		flagA = in.readBoolean();
	}

	@Override
	public final void writeExternal(ObjectOutput out) throws IOException {
		// Writes P through X, then Y, Z and A. This order fixes the stream layout that
		// readExternal must mirror.
		out.writeBoolean(flagP);
		out.writeBoolean(flagQ);
		out.writeBoolean(flagR);
		out.writeBoolean(flagS);
		out.writeBoolean(flagT);
		out.writeBoolean(flagU);
		out.writeBoolean(flagV);
		out.writeBoolean(flagW);
		out.writeBoolean(flagX);
		out.writeBoolean(flagY);
		out.writeBoolean(flagZ);
		out.writeBoolean(flagA);
	}
}
