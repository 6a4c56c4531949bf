// Stand-in for the material library's class of this name: only the members that the function
// classes in this package call, which the served library does not hold (see README.md).
package com.google.android.material.color.utilities;

public final class DynamicColor {
    private DynamicColor() {
    }

    /** The tone of the given colour as the scheme shows it: mirrored in a dark scheme. */
    public static Object a(Hct hct, DynamicScheme scheme) {
        return scheme.isDark ? 100.0 - hct.getTone() : hct.getTone();
    }
}
