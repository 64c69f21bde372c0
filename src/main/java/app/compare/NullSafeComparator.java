package app.compare;

class NullSafeComparator {
    /**
     * Orders nulls before every non-null value, so sorting puts nulls first.
     */
    public static <T extends Comparable<? super T>> int compare(T a, T b) {
        // This also covers the case when both parameters are null.
        if (a == b) return 0;
        if (a == null) {
            // a is smaller than any non-null objects. Normally null is the smallest object.
            return -1;
        }
        if (b == null) {
            // b is null, so a is bigger than b.
            return 1;
        }
        return a.compareTo(b);
    }
}
