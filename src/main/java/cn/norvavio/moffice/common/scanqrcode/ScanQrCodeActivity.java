package cn.norvavio.moffice.common.scanqrcode;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.norvavio.moffice.R;

/**
 * The QR code scanner screen opened from the home's more popup; the camera scanning engine is
 * outside the app, so the screen only names itself.
 */
public class ScanQrCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.home_scan_qrcode);
        setContentView(title);
    }
}
