/*
 * Makes the captured MaterialDynamicColors instance's highestSurface method usable as a raw
 * Function. Each apply casts its argument to DynamicScheme and returns that method's result for
 * it.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class j2 implements Function {
    public final MaterialDynamicColors a;

    public j2( MaterialDynamicColors colors) {
        this.a = colors;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // Unlike the static helpers, this is an instance call on the captured object, so a null
        // field would throw NullPointerException.
        return a.highestSurface((DynamicScheme) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
