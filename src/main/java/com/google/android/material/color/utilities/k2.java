/*
 * Binds one TemperatureCache into a raw Function over Hct values. apply casts each input to Hct
 * and returns TemperatureCache.a called with the cache and that color.
 */
package com.google.android.material.color.utilities;

import j$.util.function.Function$_CC;

import java.util.function.Function;

public final class k2 implements Function
{
    public final TemperatureCache a;

    public k2( TemperatureCache cache ) {
        this.a = cache;
    }

    public Function andThen(Function function) {
        return Function$_CC.$default$andThen(this, function);
    }

    @Override
    public final Object apply(Object o) {
        // Input here is an Hct, not a DynamicScheme, so a scheme argument would fail this cast.
        return TemperatureCache.a(a, (Hct) o);
    }

    public Function compose(Function function) {
        return Function$_CC.$default$compose(this, function);
    }
}
