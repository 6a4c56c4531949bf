// Stand-in for the material library's class of this name: only the members that the function
// classes in this package call, which the served library does not hold (see README.md).
package com.google.android.material.color.utilities;

/**
 * Each member gives the tone (0 to 100) of one role in the scheme it gets: its light tone for a
 * light scheme, its dark tone for a dark one. The members are numbered so that each role has its own pair.
 */
public final class MaterialDynamicColors {

    private static Object tone(DynamicScheme scheme, int role) {
        return scheme.isDark ? 90.0 - role * 3 : 10.0 + role * 3;
    }

    public Object highestSurface(DynamicScheme scheme) {
        return tone(scheme, 21);
    }

    public static Object a(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 0);
    }

    public static Object o0(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 1);
    }

    public static Object S1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 2);
    }

    public static Object f(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 3);
    }

    public static Object Z1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 4);
    }

    public static Object X1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 5);
    }

    public static Object C(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 6);
    }

    public static Object y0(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 7);
    }

    public static Object m1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 8);
    }

    public static Object f0(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 9);
    }

    public static Object H0(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 10);
    }

    public static Object y(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 11);
    }

    public static Object x(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 12);
    }

    public static Object A1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 13);
    }

    public static Object Q1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 14);
    }

    public static Object z1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 15);
    }

    public static Object e1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 16);
    }

    public static Object L1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 17);
    }

    public static Object J(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 18);
    }

    public static Object q1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 19);
    }

    public static Object g1(MaterialDynamicColors colors, DynamicScheme scheme) {
        return tone(scheme, 20);
    }
}
