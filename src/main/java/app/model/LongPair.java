/*
 * Holds an immutable pair of long values, start and end, compared by value and printed as
 * start/end.
 */
package app.model;

public class LongPair {
    public final long start;
    public final long end;

    public LongPair(long start, long end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        }
        if (o instanceof LongPair) {
            LongPair m = (LongPair) o;
            return start == m.start && end == m.end;
        }
        return false;
    }

    @Override
    public String toString() {
        // For example, start 10 and end 25 print as 10/25.
        return start + "/" + end;
    }
}
