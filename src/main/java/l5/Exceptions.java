/*
 * Empty public class that exposes ExceptionsBase's static addSuppressed helper.
 */
package l5;

public final class Exceptions extends ExceptionsBase {
}
