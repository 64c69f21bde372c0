package app.compare;

/**
 * Adds no members; all behaviour comes from BaseUnsubscriber.
 */
public final class Unsubscriber extends BaseUnsubscriber {}
