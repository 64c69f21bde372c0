/*
 * Represents an outcome as a plain Object: a success is the value itself and a failure is wrapped
 * in Result.Failure. Callers tell the two apart with instanceof on that wrapper, and the static
 * helpers read the exception back or test for failure.
 */
package l5;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class Result<T> implements Serializable {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Throwable exceptionOrNull(Object obj) {
        if (obj instanceof Failure) {
            // Returns the wrapped exception for a failure, and null for any other object,
            // including null.
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static final boolean isFailure(Object obj) {
        return obj instanceof Failure;
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Throwable does not override equals, so two failures are normally equal only when
            // they wrap the same exception instance.
            return (other instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + this.exception + ')';
        }
    }

    public static <T> Object constructorImpl(Object value) {
        // A success needs no wrapper, so the value is returned as is.
        return value;
    }
}
