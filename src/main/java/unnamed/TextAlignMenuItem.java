/*
 * Shows a toolbar item whose popup grid offers left, center and right alignment. update() caches
 * the paragraph's alignment, or -1 when the paragraph cannot be edited. onClick() posts work that
 * builds the grid once, refreshes it so the cached alignment is highlighted, and shows it. A tap
 * sends the matching value to the controller, logs it under a per-choice key, and closes the
 * popup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

public final class TextAlignMenuItem extends ToolbarPanelItem implements AutoDestroyActivity.OnDestroyListener {
	/**
	 * alignIcons, alignLabels, alignValues and alignStatKeys are parallel: grid position n uses
	 * entry n of each, so all four must stay the same length and order.
	 */
	private static final int[] alignIcons = new int[] { R.drawable.ppt_ribbonicon_alignment_left, R.drawable.ppt_ribbonicon_alignment_center, R.drawable.ppt_ribbonicon_alignment_right };
    private static final int[] alignLabels = new int[] { R.string.reader_ppt_align_left, R.string.reader_ppt_align_center, R.string.reader_ppt_align_right };
    static final int[] alignValues = new int[] { 0, 1, 2 };
	static final String[] alignStatKeys = new String[] { "ppt_paragraph_left", "ppt_paragraph_center", "ppt_paragraph_right" };

	AlignAdapter alignAdapter;
	ParagraphController host;
	View popupView;
	private int selectedAlign;

	public TextAlignMenuItem(ParagraphController paragraphcontroller) {
		super(R.drawable.ppt_ribbonicon_alignment_left, R.string.public_text_alignment);
		host = paragraphcontroller;
	}

	@Override
	public final void onClick(final View view) {
		BackgroundExecutor2.getInstance().post(new Runnable() {
			@Override
			public final void run() {
				if (popupView == null) {
					LayoutInflater layoutinflater = LayoutInflater.from(view.getContext());
					popupView = layoutinflater.inflate(R.layout.ppt_textalign_popmenu, null);
					GridView gridview = (GridView) popupView.findViewById(R.id.ppt_textalign_grid);
					alignAdapter = new AlignAdapter(layoutinflater);
					gridview.setAdapter(alignAdapter);
					gridview.setSelector(R.drawable.color_alpha_00);
					gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
						@Override
						public final void onItemClick(AdapterView<?> adapterview, View itemView, int selection, long id) {
							// The grid position indexes the parallel arrays, so position 2 sets
							// value 2 and logs "ppt_paragraph_right".
							host.setAlignment(alignValues[selection]);
							EventLogger.log(alignStatKeys[selection]);
							PopupManager.getInstance().dismiss();
						}
					});
					gridview.requestLayout();
				}
				// Runs on every open, not just the first, so the highlight reflects the
				// selectedAlign stored by the latest update().
				alignAdapter.notifyDataSetChanged();
				PopupManager.getInstance().show(view, popupView, true);
			}
		});
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		host = null;
		popupView = null;
		alignAdapter = null;
	}

	@Override
	public final void update(int pos) {
		boolean flag = host.canEditParagraph();
		setEnabled(flag);
		// -1 matches no entry in alignValues, so no icon is shown as selected when the paragraph
		// cannot be edited.
		selectedAlign = flag ? host.getAlignment() : -1;
	}

	final class AlignAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		@Override
		public final int getCount() {
			return alignValues.length;
		}

		@Override
		public final Object getItem(int position) {
			return Integer.valueOf(alignValues[position]);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view, ViewGroup viewgroup) {
			if (view == null)
				view = inflater.inflate(R.layout.ppt_textalign_popmenu_item, null);
			ImageView imageview = (ImageView) view.findViewById(R.id.ppt_textalign_item_icon);
			imageview.setImageResource(alignIcons[position]);
			// Compares the stored value, not the position, so a value outside alignValues leaves
			// every icon unselected.
			imageview.setSelected(selectedAlign == alignValues[position]);
			imageview.setContentDescription(view.getContext().getResources().getString(alignLabels[position]));
			return view;
		}

		public AlignAdapter(LayoutInflater layoutinflater) {
			super();
			inflater = layoutinflater;
		}
	}

}
