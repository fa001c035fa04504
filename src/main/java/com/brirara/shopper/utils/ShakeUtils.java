package com.brirara.shopper.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇：加速度超过阈值时回调 OnShakeListener
 */
public class ShakeUtils implements SensorEventListener {

    /** 加速度阈值 */
    private static final int SPEED_SHRESHOLD = 15;
    /** 两次回调的最小间隔（毫秒） */
    private static final int UPTATE_INTERVAL_TIME = 1000;

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastShakeTime;

    public ShakeUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        this.onShakeListener = onShakeListener;
    }

    public void onResume() {
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onPause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if ((Math.abs(x) > SPEED_SHRESHOLD || Math.abs(y) > SPEED_SHRESHOLD || Math.abs(z) > SPEED_SHRESHOLD)
                && now - lastShakeTime > UPTATE_INTERVAL_TIME) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
