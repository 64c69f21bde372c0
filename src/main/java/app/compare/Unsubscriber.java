package app.compare;

/**
 * Adds no members; all behaviour comes from NullSafeComparator.
 */
public final class Unsubscriber extends NullSafeComparator {}
