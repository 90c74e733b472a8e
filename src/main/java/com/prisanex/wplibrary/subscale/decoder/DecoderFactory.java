/*
 * Produces a T on each make call; the reflection exceptions it declares let implementations build
 * T reflectively.
 */
package com.prisanex.wplibrary.subscale.decoder;

import android.support.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public interface DecoderFactory<T> {
    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
