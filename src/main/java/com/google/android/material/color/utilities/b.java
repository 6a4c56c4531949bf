/*
 * Binds one Hct into a raw Function over DynamicScheme values, so every apply call passes that
 * same Hct and the given scheme to DynamicColor.a.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class b implements Function {

    public final Hct a;

    public b(Hct hct) {
        this.a = hct;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // An argument that is not a DynamicScheme throws ClassCastException at this cast.
        return DynamicColor.a(a, (DynamicScheme) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
