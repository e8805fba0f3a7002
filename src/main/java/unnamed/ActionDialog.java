package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The writer's dialog of edit actions, opened by the title bar's Edit: one button a command,
 * enabled as the command says; a command may dismiss the dialog when it opens its own window.
 */
public final class ActionDialog extends CustomDialog {
    private final LinearLayout actions;

    public ActionDialog(Context context) {
        super(context);
        actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.VERTICAL);
        setView(actions);
    }

    public ActionDialog addAction(int textRes, final BaseCommand2 command) {
        Button button = new Button(getContext());
        button.setText(textRes);
        ChangeEvent state = new ChangeEvent();
        command.updateState(state);
        button.setEnabled(state.isEnabled());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                command.execute(new ChangeEvent());
            }
        });
        actions.addView(button);
        return this;
    }
}
