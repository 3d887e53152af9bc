/*
 * Value pairing a directory tag with its value, compared deeply so that array values match by
 * content.
 */
package app.model;

import java.util.Arrays;
import java.util.Objects;

/**
 * One tag of an image file directory and its value.
 */
public class IfdEntry {
    public final short tag;
    public final Object value;

    public IfdEntry(short tag, Object value) {
        this.tag = tag;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IfdEntry)) {
            return false;
        }
        IfdEntry other = (IfdEntry) o;
        return tag == other.tag && Objects.deepEquals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Wrapping tag and value lets deepHashCode hash array contents, matching the deepEquals in
        // equals.
        return Arrays.deepHashCode(new Object[]{tag, value});
    }
}
