/*
 * Plain holder that pairs a push item with a bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import cn.norvavio.moffice.main.push.common.PushBean;

public final class PushBeanBitmap {
    public Bitmap mBitmap;
    public PushBean pushBean;

    public PushBeanBitmap() {
    }
}
