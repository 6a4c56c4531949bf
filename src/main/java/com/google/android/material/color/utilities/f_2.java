/*
 * Wraps a MaterialDynamicColors instance as a raw Function. apply casts the incoming object to
 * DynamicScheme and returns MaterialDynamicColors.Z1 evaluated on that instance and scheme.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class f_2 implements Function {
    public final MaterialDynamicColors a;

    public f_2( MaterialDynamicColors colors) {
        this.a = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // Passing anything but a DynamicScheme throws ClassCastException here.
        return MaterialDynamicColors.Z1(this.a, (DynamicScheme) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
