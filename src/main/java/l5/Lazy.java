/*
 * Contract for a value that is produced when getValue is first requested.
 */
package l5;

public interface Lazy<T> {
    T getValue();
}
