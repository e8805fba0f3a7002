/*
 * Provides two toolbar items, decrease indent and increase indent, that share one
 * ParagraphController. Each click forwards to the controller and logs an event. Each update
 * enables its item only when the controller reports that the step is possible. onDestroy()
 * releases the controller and both items.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.presentation.baseframe.AutoDestroyActivity;

public final class IndentMenuItems implements AutoDestroyActivity.OnDestroyListener {
	ParagraphController host;
	public ToolbarPanelItem decreaseItem = new ToolbarPanelItem(R.drawable.public_ribbonicon_decrease_indent_level, R.string.public_item_number_decrease_indentation, true) {
		@Override
		public final void onClick(View view) {
			host.decreaseIndent();
			EventLogger.log("ppt_bullets_decrease");
		}

		@Override
		public final void update(int i) {
			setEnabled(host.canDecreaseIndent());
		}
	};
	
	public ToolbarPanelItem increaseItem = new ToolbarPanelItem(R.drawable.public_ribbonicon_increase_indent_level, R.string.public_item_number_increase_indentation, true) {
		@Override
		public final void onClick(View view) {
			host.increaseIndent();
			EventLogger.log("ppt_bullets_increase");
		}

		@Override
		public final void update(int i) {
			setEnabled(host.canIncreaseIndent());
		}
	};

	public IndentMenuItems(ParagraphController paragraphcontroller) {
		host = paragraphcontroller;
	}

	@Override
	public final void onDestroy() {
		host = null;
		// Both items are destroyed before the fields are cleared, so each item can release its own
		// resources first.
		decreaseItem.onDestroy();
		increaseItem.onDestroy();
		decreaseItem = null;
		increaseItem = null;
	}
}
