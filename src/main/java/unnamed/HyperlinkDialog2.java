package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.R;

/**
 * The writer's insert-hyperlink window: the text to show and the address, added as a hyperlink of
 * the document at the selection when confirmed. As a dialog it is shown by the menu command; as a
 * panel it is opened from the dialog of edit actions.
 */
public final class HyperlinkDialog2 {
    public final CustomDialog dialog;
    public final Panel panel = new Panel();

    public HyperlinkDialog2(Context context, final Selection2 selection) {
        View view = LayoutInflater.from(context).inflate(R.layout.writer_hyperlink_dialog, null);
        final EditText text = (EditText) view.findViewById(R.id.writer_hyperlink_text);
        final EditText address = (EditText) view.findViewById(R.id.writer_hyperlink_address);
        dialog = new CustomDialog(context);
        dialog.setTitle(context.getString(R.string.writer_hyperlink_insert));
        dialog.setView(view);
        dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                String target = address.getText().toString().trim();
                if (target.length() == 0) {
                    return;
                }
                String shown = HyperlinkUtils.stripLineBreaks(text.getText().toString());
                HyperlinkUtils.addHyperlink(AppContext.getDocument().getHyperlinks(), selection.getRange(),
                        shown.length() == 0 ? target : shown, "", target);
                AppContext.requestRefresh(false);
            }
        });
        dialog.setNegativeButton(R.string.public_cancel, null);
    }

    /** The window opened as a panel of the edit actions. */
    public final class Panel {
        public void open() {
            dialog.show();
        }
    }
}
