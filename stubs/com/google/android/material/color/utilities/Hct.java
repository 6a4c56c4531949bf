// Stand-in for the material library's class of this name: only the members that the function
// classes in this package call, which the served library does not hold (see README.md).
package com.google.android.material.color.utilities;

public final class Hct {
    final int argb;

    private Hct(int argb) {
        this.argb = argb;
    }

    public static Hct fromInt(int argb) {
        return new Hct(argb);
    }

    /** Lightness from 0 (black) to 100 (white), from the colour's weighted red, green and blue. */
    public double getTone() {
        int red = (argb >> 16) & 0xff;
        int green = (argb >> 8) & 0xff;
        int blue = argb & 0xff;
        return (0.2126 * red + 0.7152 * green + 0.0722 * blue) * 100.0 / 255.0;
    }
}
