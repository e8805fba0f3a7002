/*
 * Feeds accelerometer readings to the orientation listener and checks that its handler passes only
 * changes of orientation on to the callback. A repeat reading in the same orientation and a
 * reading with the device lying flat produce no callback, so three of the five readings are heard.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrientationListenerTest {
    /**
     * Builds an accelerometer event with the given x, y and z values.
     */
    private static SensorEvent reading(float x, float y, float z) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).build();
    }

    @Test
    public void callbackHearsOnlyChangesOfOrientation() {
        final List<Integer> heard = new ArrayList<>();
        OrientationHandler handler = new OrientationHandler(new OrientationCallback() {
            @Override
            public void onOrientationChanged(int orientation) {
                heard.add(orientation);
            }
        });
        OrientationListener listener = new OrientationListener(handler, false);
        listener.onSensorChanged(reading(0f, 9.8f, 0f));   // upright: portrait (1)
        listener.onSensorChanged(reading(0f, 9.6f, 1f));   // still portrait: not sent
        listener.onSensorChanged(reading(9.8f, 0f, 0f));   // on its side: landscape (0)
        listener.onSensorChanged(reading(0f, 0f, 9.8f));   // flat: ignored
        listener.onSensorChanged(reading(-9.8f, 0f, 0f));  // other side: reverse landscape (8)
        // The main looper is run before the check, so any callback the handler posted there has
        // arrived.
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(java.util.Arrays.asList(1, 0, 8), heard);
    }
}
