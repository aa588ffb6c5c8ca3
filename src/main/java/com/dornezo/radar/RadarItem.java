package com.dornezo.radar;

/**
 * One radar target: the angle it was heard at (degrees 0..359), its type ("bullet", "foot",
 * "muffler" or "car") and its intensity (about 0..1).
 */
public class RadarItem {
    private int angle;
    private String type;
    private float intensity;

    public RadarItem(int angle, String type, float intensity) {
        this.angle = angle;
        this.type = type;
        this.intensity = intensity;
    }

    public int getAngle() {
        return angle;
    }

    public String getType() {
        return type;
    }

    public float getIntensity() {
        return intensity;
    }

    @Override
    public String toString() {
        return "RadarItem{" +
                "angle=" + angle +
                ", type='" + type + '\'' +
                ", intensity=" + intensity +
                '}';
    }
}
