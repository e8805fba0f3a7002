package unnamed;

import android.content.Context;
import android.widget.CheckBox;

/**
 * An app dialog with a title, one check box and the buttons whose texts are set before show().
 */
public final class CustomAlertDialog extends CustomDialog {
    public String positiveText;
    public String negativeText;

    public CustomAlertDialog(Context context, String title, String checkBoxText) {
        super(context);
        setTitle(title);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(checkBoxText);
        setView(checkBox);
    }

    @Override
    public void show() {
        if (positiveText != null) {
            setPositiveButton(positiveText, null);
        }
        if (negativeText != null) {
            setNegativeButton(negativeText, null);
        }
        super.show();
    }
}
