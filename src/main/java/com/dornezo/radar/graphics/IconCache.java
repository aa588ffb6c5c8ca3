/*
 * Lazily created singleton that decodes every radar icon from resources once, in its constructor,
 * and hands out the same Bitmap objects by IconType. getInstance builds it with the first caller's
 * context and ignores contexts passed later. RadarGeometry reads the ring, car and big-car sizes
 * from it, and getBitmap maps each enum constant to exactly one field.
 */
package com.dornezo.radar.graphics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import com.dornezo.radar.R;

public class IconCache {
    private static IconCache instance;
    /**
     * Each field is one decoded bitmap. getBitmap returns the same object to every caller, so
     * changing one changes it for all markers that draw it.
     */
    private Bitmap normalRing;
    private Bitmap specialRing;
    private Bitmap warningRing;
    private Bitmap bigCar;
    private Bitmap bigFoot;
    private Bitmap bigGun;
    private Bitmap bigMuffler;
    private Bitmap bigCarMiss;
    private Bitmap bigFootMiss;
    private Bitmap bigGunMiss;
    private Bitmap bigMufflerMiss;
    private Bitmap foot;
    private Bitmap gun;
    private Bitmap gunMiss;
    private Bitmap muffler;
    private Bitmap mufflerMiss;
    private Bitmap car;

    @SuppressLint("ResourceType")
    private IconCache(Context c) {
        normalRing = decodeRaw(c, R.drawable.ring_normal);
        specialRing = decodeRaw(c, R.drawable.ring_special);
        warningRing = decodeRaw(c, R.drawable.ring_warning);
        bigCar = decodeRaw(c, R.drawable.big_car);
        bigFoot = decodeRaw(c, R.drawable.big_foot);
        bigGun = decodeRaw(c, R.drawable.big_gun);
        bigMuffler = decodeRaw(c, R.drawable.big_muffler);
        bigCarMiss = decodeRaw(c, R.drawable.big_car_miss);
        bigFootMiss = decodeRaw(c, R.drawable.big_foot_miss);
        bigGunMiss = decodeRaw(c, R.drawable.big_gun_miss);
        bigMufflerMiss = decodeRaw(c, R.drawable.big_muffler_miss);
        foot = decodeRaw(c, R.drawable.foot);
        gun = decodeRaw(c, R.drawable.gun);
        gunMiss = decodeRaw(c, R.drawable.gun_miss);
        muffler = decodeRaw(c, R.drawable.muffler);
        mufflerMiss = decodeRaw(c, R.drawable.muffler_miss);
        car = decodeRaw(c, R.drawable.car);
    }

    @SuppressLint("ResourceType")
    private static Bitmap decodeRaw(Context c, int id) {
        InputStream in = c.getResources().openRawResource(id);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and only
     * the context from that first call is used.
     */
    public static IconCache getInstance(Context c) {

        if (instance == null) {
            synchronized (IconCache.class) {
                if (instance == null) {
                    instance = new IconCache(c);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null only for an icon that failed to decode; a null type makes the switch throw
     * NullPointerException.
     */
    public Bitmap getBitmap(IconType type) {
        Bitmap bitmap = null;
        switch (type) {
            case NORMAL_RING:
                bitmap = normalRing;
                break;
            case SPECIAL_RING:
                bitmap = specialRing;
                break;
            case WARNING_RING:
                bitmap = warningRing;
                break;
            case BIG_CAR:
                bitmap = bigCar;
                break;
            case BIG_FOOT:
                bitmap = bigFoot;
                break;
            case BIG_GUN:
                bitmap = bigGun;
                break;
            case BIG_MUFFLER:
                bitmap = bigMuffler;
                break;
            case BIG_CAR_MISS:
                bitmap = bigCarMiss;
                break;
            case BIG_FOOT_MISS:
                bitmap = bigFootMiss;
                break;
            case BIG_GUN_MISS:
                bitmap = bigGunMiss;
                break;
            case BIG_MUFFLER_MISS:
                bitmap = bigMufflerMiss;
                break;
            case FOOT:
                bitmap = foot;
                break;
            case GUN:
                bitmap = gun;
                break;
            case GUN_MISS:
                bitmap = gunMiss;
                break;
            case MUFFLER:
                bitmap = muffler;
                break;
            case MUFFLER_MISS:
                bitmap = mufflerMiss;
                break;
            case CAR:
                bitmap = car;
                break;
        }
        return bitmap;
    }

    /**
     * Each constant has its own case in getBitmap, and their order is not relied on.
     */
    public enum IconType {
        NORMAL_RING,
        SPECIAL_RING,
        WARNING_RING,
        BIG_CAR,
        BIG_FOOT,
        BIG_GUN,
        BIG_MUFFLER,
        BIG_CAR_MISS,
        BIG_FOOT_MISS,
        BIG_GUN_MISS,
        BIG_MUFFLER_MISS,
        FOOT,
        GUN,
        GUN_MISS,
        MUFFLER,
        MUFFLER_MISS,
        CAR,
    }
}
