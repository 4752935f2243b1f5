package com.jalvotor.android.reconstruct.widget.animation;

/**
 * A position of the animated bitmap, in pixels.
 */
public class Point {
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
