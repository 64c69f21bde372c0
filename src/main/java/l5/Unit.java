/*
 * Singleton standing for no meaningful value; its text form reads "kotlin.Unit".
 */
package l5;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
