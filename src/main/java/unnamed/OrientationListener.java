/*
 * Maps each sensor reading to one of four orientation codes. It posts message 707 with the code in
 * arg1 only when the code differs from the last one posted, and only while a handler is still set.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * Derives the device orientation from sensor readings and sends each
 * change to the handler as message 707.
 */
public final class OrientationListener implements SensorEventListener {

    private Handler handler;
    private boolean landscape;

    private int lastOrientation = -1;

    public OrientationListener(Handler handler, boolean landscape) {
        this.handler = handler;
        this.landscape = landscape;
    }

    public final void dispose() {
        this.handler = null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not in use
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int newOrientation = 1;
        float[] values = event.values;
        float x = -values[0];
        float y = -values[1];
        float z = -values[2];

        // ignore readings while the device lies nearly flat
        if (Math.abs(z) > 7.5f) {
            return;
        }

        // In landscape the two in-plane axes are swapped, so the angle is measured from the
        // rotated device's edge.
        if (landscape) {
            x = -values[1];
            y = values[0];
        }

        int angle;
        // An angle is taken only when the in-plane magnitude is at least half of |z|, since
        // (x²+y²)·4 ≥ z². Otherwise angle is -1 and the code stays 1.
        if ((x * x + y * y) * 4.0f >= z * z) {
            // The atan2 term lies between -180 and 180 degrees, so 90 minus it plus 360 spans 270
            // to 630, and the modulo brings it to 0–359. For example, x 9.8 and y 0 give 90, which
            // maps to 8.
            angle = (90 - Math.round((float) Math.atan2(-y, x) * 57.29578f) + 360) % 360;
        } else {
            angle = -1;
        }

        // 1 stays for angles above 315, up to 45 and for no angle
        if (angle <= 315 && angle > 45) {
            // Above 45 up to 135 gives 8, above 135 up to 225 gives 9, and above 225 up to 315
            // gives 0.
            if (angle > 45 && angle <= 135) {
                newOrientation = 8;
            } else if (angle > 135 && angle <= 225) {
                newOrientation = 9;
            } else {
                newOrientation = 0;
            }
        }

        if (newOrientation != -1
                && lastOrientation != newOrientation) {
            // The code is remembered even after dispose has cleared the handler, so a later change
            // is measured from the last code seen.
            lastOrientation = newOrientation;

            if (null != handler) {
                handler.obtainMessage(707, newOrientation, 0).sendToTarget();
            }
        }
    }
}
