package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (Play services and Google's ad servers are not here): a banner
 * size. A width or height of -1 follows the screen.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -1);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
