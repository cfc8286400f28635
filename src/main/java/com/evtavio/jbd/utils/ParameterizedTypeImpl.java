/*
 * Minimal ParameterizedType that describes a generic type at runtime from a raw class and its type
 * arguments, for example BaseResult with one bean class as its argument.
 */
package com.evtavio.jbd.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 手动构建泛型类型，供 Gson 解析 BaseResult<T>
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        // A null argument array becomes an empty one, so getActualTypeArguments never returns
        // null.
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        // No enclosing type is reported, as for a top-level class.
        return null;
    }
}
