/*
 * Captures a full generic Type at runtime with its raw class and a cached hash, using Gson's
 * internal type helpers. The type comes from an anonymous subclass's type argument via the
 * protected constructor, or from the of and ofType factories. Both paths canonicalize it, so
 * equals compares captures from either path alike.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T> {

    final Type type;
    final Class<? super T> rawType;
    final int hash;

    protected TypeCapture() {
        type = captureSuperclass(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        hash = type.hashCode();
    }

    public static <T> TypeCapture<T> of(Class<T> type) {
        return new TypeCapture<>(type);
    }

    public static TypeCapture<?> ofType(Type type) {
        return new TypeCapture<>(type);
    }

    // Reads the first type argument that a subclass passes to this class.
    static Type captureSuperclass(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        // A subclass that extends raw TypeCapture has a plain Class as its superclass, so there is
        // no argument to read.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // For new TypeCapture<List<String>>() {}, this yields List<String>, and the
            // constructor then sets rawType to List.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeCapture
                && $Gson$Types.equals(type, (((TypeCapture<?>) o).type));
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        String mime = $Gson$Types.typeToString(type);
        return mime;
    }

    TypeCapture(Type type) {
        // Reassigns the parameter first so type, rawType and hash all use the canonical form; a
        // null type fails in checkNotNull.
        type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.type = type;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        this.hash = type.hashCode();
    }
}
