/*
 * Describes a generic type built from a raw class and its type arguments. Gson can then be given a
 * type such as List<Group> that has no class literal. equals and hashCode compare the raw type,
 * the owner and the arguments.
 */
package org.lantetix.lantetix.ent.system.remotebean.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Objects;

/**
 * A parameterized type built at run time, e.g. List&lt;Group&gt;, for Gson to read generic values.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

    private final Class<?> rawType;
    private final Type[] actualTypeArguments;
    private final Type ownerType;

    private ParameterizedTypeImpl(Class<?> rawType, Type[] actualTypeArguments, Type ownerType) {
        this.rawType = rawType;
        this.actualTypeArguments = actualTypeArguments;
        // Without an explicit owner, the raw class's declaring class is used: Map.Entry gets Map,
        // and a top-level class gets null.
        this.ownerType = (null != ownerType) ? ownerType : rawType.getDeclaringClass();
    }

    public static ParameterizedTypeImpl make(Class<?> rawType, Type[] actualTypeArguments, Type ownerType) {
        return new ParameterizedTypeImpl(rawType, actualTypeArguments, ownerType);
    }

    @Override
    public Type[] getActualTypeArguments() {
        // A clone is returned, so callers of this getter cannot change the stored arguments.
        return actualTypeArguments.clone();
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public boolean equals(Object o) {
        // Any ParameterizedType implementation can be equal to this one, not only this class.
        if (!(o instanceof ParameterizedType)) {
            return false;
        }
        ParameterizedType that = (ParameterizedType) o;
        return rawType.equals(that.getRawType()) && Objects.equals(ownerType, that.getOwnerType())
                && Arrays.equals(actualTypeArguments, that.getActualTypeArguments());
    }

    @Override
    public int hashCode() {
        // Combines the same three parts that equals compares, so equal instances of this class
        // have equal hashes.
        return Arrays.hashCode(actualTypeArguments) ^ Objects.hashCode(ownerType) ^ rawType.hashCode();
    }

}
