package unnamed;

import android.view.ViewStub;

/** The progress bar of a workbook sent over NFC. */
public final class NfcProgressController {
    public NfcProgressController(ViewStub stub) {
    }
}
