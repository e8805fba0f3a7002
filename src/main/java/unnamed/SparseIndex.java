package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are grouped into blocks of 1024 slots. Each block holds 8 chunks of 128 entries, and a
 * chunk is created only on first write.
 */
public final class SparseIndex implements ItemListener {

	/**
	 * Value of 1024.
	 */
	public static final int BITS = 1024;

	/**
	 * Value of 128.
	 */
	public static final int BITS_PER_CHUNK = BITS / 8;


	public ItemListener.Callback callback;

	/**
	 * List of blocks.
	 */
	List<Block> blocks = new ArrayList<Block>();


	public Indexed fallback = null;


	/**
	 * <p>Puts an item in the index. Negative positions set the fallback item.</p>
	 */
	public final void put(int position, Indexed item) {

		if (position < 0) {
			this.fallback = item;

		} else {
			Block block = this.findBlock(position);
			if (block == null) {
				// Rounds down to a multiple of 1024. For example, 2500 goes to 2048.
				int blockStart = position - position % BITS;
				block = new Block(blockStart);
				this.blocks.add(block);
			}

			int offset = position - block.start;
			AssertUtil.check();

			// For position 2500, offset is 452, which gives chunk 3 and entry 68.
			int chunkIndex = offset / BITS_PER_CHUNK;
			Chunk chunk = block.slots[chunkIndex];
			if (chunk == null) {
				chunk = new Chunk();
				block.slots[chunkIndex] = chunk;
			}

			chunk.entries[offset % BITS_PER_CHUNK] = item;
		}
	}


	/**
	 * <p>Finds the block to contain the
	 * entry with given position.</p>
	 */
	public final Block findBlock(int position) {

		for (Block block : this.blocks) {
			// Linear scan over all blocks, so lookup cost grows with the number of blocks.
			if (block != null && (block.start <= position
					&& position < block.start + BITS)) {
				return block;
			}
		}

		return null;
	}


	/**
	 * <p>Removes an item at given position from the index.</p>
	 */
	public final void remove(int position) {

		if (position < 0) {
			this.fallback = null;
		}

		Block block = this.findBlock(position);
		if (block != null) {

			int offset = position - block.start;
			AssertUtil.check();

			int chunkIndex = offset / BITS_PER_CHUNK;
			Chunk chunk = block.slots[chunkIndex];
			// Emptied chunks and blocks are kept, not released.
			if (chunk != null) {
				chunk.entries[offset % BITS_PER_CHUNK] = null;
			}
		}
	}


	public final class IndexCallback implements ItemListener.Callback {

		@Override
		public final void insert(int position, Object value) {

			SparseIndex.this.put(position, (Indexed) value);
		}


		@Override
		public final void delete(int position) {

			SparseIndex.this.remove(position);
		}
	}


	/**
	 * <p>Block is responsible for doing actual partial
	 * indexing of a certain range of the complete set.</p>
	 */
	public final class Block {

		public int start = 0;
		public Chunk[] slots = new Chunk[8];


		public Block(int start) {

			this.start = start;
		}
	}


	/**
	 * Chunk is a constant size wrapper for entries.
	 */
	public final class Chunk {

		public Indexed[] entries;


		Chunk() {

			this.entries = new Indexed[BITS_PER_CHUNK];
		}
	}


	/**
	 * <p>Declares an object that can be put to a sparse index.
	 * Basically requires that the object knows which index it is stored in.</p>
	 */
	public static interface Indexed {

		public int getIndex();
	}

	@Override
	public final void onMoved(Item item, Item pitem) {
	}

	@Override
	public final void onInserted(Item item) {
		// The item must implement Indexed, or the cast throws ClassCastException.
		this.put(((Indexed)item).getIndex(), (Indexed)item);
	}

	@Override
	public final void onReplaced(Item item, Item pitem) {
	}

	@Override
	public final void onEvent(Event evt, Item item) {
	}

	@Override
	public final void onChanged(Item item) {
		this.put(((Indexed)item).getIndex(), (Indexed)item);
	}

	@Override
	public final void onSwapped(Item item, Item pitem) {
	}

	@Override
	public final void onRemoved(Item item) {
		this.remove(((Indexed)item).getIndex());
	}

	@Override
	public final void onDetached(Item item, Item pitem) {
	}
}
