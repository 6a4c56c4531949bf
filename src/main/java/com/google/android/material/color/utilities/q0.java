/*
 * Wraps a MaterialDynamicColors instance as a raw Function over DynamicScheme. Each apply casts
 * its input and returns MaterialDynamicColors.y evaluated on the instance and scheme.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class q0 implements Function {
    public final MaterialDynamicColors a;

    public q0( MaterialDynamicColors colors) {
        this.a = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // Any argument that is not a DynamicScheme throws ClassCastException at this cast.
        return MaterialDynamicColors.y(this.a, (DynamicScheme) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
