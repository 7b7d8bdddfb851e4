package app.quasavel.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Detects shakes with the accelerometer. A shake is an acceleration above 2.7 g; readings within 500 ms of
 * the last shake belong to the same one. Three shakes, each within 3 s of the one before, unlock; every
 * other shake goes to the shake listener.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7f;
    private static final long SHAKE_SLOP_TIME_MS = 500;
    private static final long SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKES_TO_UNLOCK = 3;

    private final SensorManager sensorManager;
    private final Sensor accelerometer;
    private Runnable onShakeListener;
    private Runnable onUnlockListener;
    // Far enough in the past that the first reading is a new shake.
    private long lastShakeTime = -SHAKE_COUNT_RESET_TIME_MS - 1;
    private int shakeCount;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public void setOnShakeListener(Runnable listener) {
        onShakeListener = listener;
    }

    public void setOnUnlockListener(Runnable listener) {
        onUnlockListener = listener;
    }

    /**
     * Does nothing on a device without an accelerometer.
     */
    public void start() {
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Unregisters and forgets the shakes counted so far.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        shakeCount = 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        // About 1 at rest, since gravity alone gives 1 g.
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastShakeTime < SHAKE_SLOP_TIME_MS) {
            return;
        }
        if (now - lastShakeTime > SHAKE_COUNT_RESET_TIME_MS) {
            shakeCount = 0;
        }
        lastShakeTime = now;
        shakeCount++;
        if (shakeCount >= SHAKES_TO_UNLOCK) {
            shakeCount = 0;
            if (onUnlockListener != null) {
                onUnlockListener.run();
            }
        } else if (onShakeListener != null) {
            onShakeListener.run();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
