// Stand-in for the material library's class of this name: only the members that the function
// classes in this package call, which the served library does not hold (see README.md).
package com.google.android.material.color.utilities;

public class DynamicScheme {
    public final Hct sourceColorHct;
    public final boolean isDark;

    public DynamicScheme(Hct sourceColorHct, boolean isDark) {
        this.sourceColorHct = sourceColorHct;
        this.isDark = isDark;
    }
}
