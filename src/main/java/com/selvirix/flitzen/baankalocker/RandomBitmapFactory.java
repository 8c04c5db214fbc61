/*
 * Makes a 64 by 64 bitmap filled with one colour chosen at random.
 */
package com.selvirix.flitzen.baankalocker;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Makes a small bitmap filled with one random colour.
 */
public class RandomBitmapFactory {

    Random random = new Random();

    public Bitmap createRandomBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // Each channel is drawn from 0 to 255, and Color.rgb makes the colour fully opaque.
        bitmap.eraseColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        return bitmap;
    }
}
