package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores elements in fixed-size batches.
 */
public final class BatchList {

	/**
	 * Value of 100.
	 */
	private static final int BATCH_SIZE = 100;


	public int mSize = 0;
	/**
	 * List of batches.
	 */
	public List<Batch> batches = new ArrayList<Batch>();
	public boolean autoRenumber = true;


	/**
	 * Fills batches of 100. For example, 250 items give batches of 100, 100 and 50, renumbered to
	 * indexes 0..249.
	 */
	public final void setItems(List<Element> items) {

		this.clear();

		this.mSize = items.size();

		if (this.mSize > 0) {
			Batch batch = null;
			for (Element item : items) {
				if (batch == null) {
					batch = new Batch();
					// Corrected by renumberFrom. When autoRenumber is false, every batch keeps
					// start 0.
					batch.start = 0;
					this.batches.add(batch);
				}
				batch.items[batch.size++] = item;
				if (batch.size == BATCH_SIZE) {
					batch = null;
				}
			}
			this.renumberFrom(0);
		}
	}


	/**
	 * Clears the item list.
	 */
	public final void clear() {

		this.batches.clear();
		this.mSize = 0;
	}


	/**
	 * <p>Renumbers the items of every batch from the given batch index on.</p>
	 */
	public final void renumberFrom(int start) {

		if (this.autoRenumber) {
			if (start < this.batches.size()) {
				// Numbering continues from the start of batch `start`. Null or empty batches are
				// skipped and keep their old start.
				int pos = this.batches.get(start).start;
				int index = -1;
				for (Batch batch : this.batches) {

					index++;
					if (index < start) {
						// Skip batches before the start
						continue;
					}

					if (batch == null || batch.size <= 0) {
						// Skip null or empty batches
						continue;
					}

					batch.start = pos;
					for (int i = 0; i < batch.size; i++) {
						AssertUtil.assertNotNull(batch.items[i]);
						batch.items[i].setIndex(pos);
						pos++;
					}
				}
			}
		}
	}


	/**
	 * <p>Abstraction of single batch.</p>
	 */
	public final class Batch {

		public int size = 0;
		public int start = 0;
		public Element[] items;


		Batch() {

			this.items = new Element[BATCH_SIZE];
		}


		/**
		 * <p>Shifts the elements in this batch from index num by c slots,
		 * clearing the freed slots.</p>
		 */
		public final void shiftItems(int num, int c) {

			AssertUtil.check();

			// Copies from the end backwards so that no item is overwritten before it is moved.
			// This requires size + c <= 100, and size is left unchanged here.
			for (int i = this.size - 1; i >= num; i--) {
				this.items[i + c] = this.items[i];
			}

			for (int i = num; i < num + c; i++) {
				this.items[i] = null;
			}
		}
	}
}
