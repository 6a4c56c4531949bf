/*
 * Provider whose get always returns the shared immutable empty set from Collections.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class j implements Provider {
    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        return Collections.EMPTY_SET;
    }
}
