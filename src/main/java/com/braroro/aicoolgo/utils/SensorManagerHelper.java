/*
 * start registers this object for accelerometer events at game rate, and stop unregisters it.
 * Between the two, onSensorChanged samples at most once per interval, compares each sample with
 * the previous one, and calls the listener when the change is fast enough. The listening flag
 * keeps start from registering twice.
 */
package com.braroro.aicoolgo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer and reports each shake: a change of acceleration fast enough,
 * at most one per UPDATE_INTERVAL milliseconds.
 */
public class SensorManagerHelper implements SensorEventListener {
    private static final int SPEED_THRESHOLD = 3000;
    private static final int UPDATE_INTERVAL = 100;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private boolean listening;
    /**
     * The last accepted reading; all zero before the first event.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public interface OnShakeListener {
        void onShake();
    }

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // listening takes registerListener's result, so a failed registration lets a later
            // start try again.
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Cleared even without a sensor manager, so start can run again afterwards.
        listening = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first event sees a huge interval. Its speed comes out
        // near zero and it never counts as a shake.
        long interval = now - lastUpdateTime;
        if (interval < UPDATE_INTERVAL) {
            // Events arriving too soon are dropped without updating the last values, so the next
            // accepted event compares against an older reading.
            return;
        }
        lastUpdateTime = now;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // The change per millisecond, scaled by 10000. For example, a change of 3 over 100 ms
        // gives 300. A change of 30 over 100 ms is needed to reach the threshold of 3000.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / interval * 10000;
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
