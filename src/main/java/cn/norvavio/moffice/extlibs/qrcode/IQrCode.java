package cn.norvavio.moffice.extlibs.qrcode;

import android.graphics.Bitmap;

/** What the app asks of the QR code library, which it loads by name (QrCode). */
public interface IQrCode {
    /** A QR code of text, width by height pixels, in the given colours; null when it cannot be made. */
    Bitmap createQRcode(String text, int width, int height, int foreground, int background);
}
