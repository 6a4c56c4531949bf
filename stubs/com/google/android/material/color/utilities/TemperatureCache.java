// Stand-in for the material library's class of this name: only the members that the function
// classes in this package call, which the served library does not hold (see README.md).
package com.google.android.material.color.utilities;

public final class TemperatureCache {
    final Hct input;

    public TemperatureCache(Hct input) {
        this.input = input;
    }

    /** How much warmer (more red than blue) the given colour is than the cache's input, from -2 to 2. */
    public static Object a(TemperatureCache cache, Hct hct) {
        return warmth(hct) - warmth(cache.input);
    }

    private static double warmth(Hct hct) {
        return (((hct.argb >> 16) & 0xff) - (hct.argb & 0xff)) / 255.0;
    }
}
