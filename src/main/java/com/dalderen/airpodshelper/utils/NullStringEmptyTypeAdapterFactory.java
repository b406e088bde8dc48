/*
 * A Gson factory that hands String types to StringNullAdapter and leaves every other type to
 * Gson's remaining factories.
 */
package com.dalderen.airpodshelper.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class NullStringEmptyTypeAdapterFactory<T> implements TypeAdapterFactory{
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        Class<T> rawType = (Class<T>) type.getRawType();
        // Returning null is Gson's signal that this factory does not handle the type, so lookup
        // moves on to the next factory.
        if (rawType != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new StringNullAdapter();
    }



}
