package unnamed;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The views of the read-only ROM title row: its title, close button and edit button.
 */
public final class RomReadHolder {
    public final TextView titleText;
    public final View closeButton;
    public final View editButton;

    public RomReadHolder(View romBar) {
        this.titleText = (TextView) romBar.findViewById(R.id.rom_read_title);
        this.closeButton = romBar.findViewById(R.id.rom_read_close);
        this.editButton = romBar.findViewById(R.id.rom_read_edit);
    }
}
