/*
 * Pins the equality rules of ItemSet and LongPair through small hand-built values.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ModelTest {

    /**
     * Arguments alternate tag and one-byte value, so set(1, 0x010F, 7) holds tag 0x010F with value
     * {7}.
     */
    private static ItemSet set(int id, int... tagsAndValues) {
        ItemSet set = new ItemSet(id);
        for (int i = 0; i < tagsAndValues.length; i += 2) {
            short tag = (short) tagsAndValues[i];
            set.entries.put(tag, new IfdEntry(tag, new byte[]{(byte) tagsAndValues[i + 1]}));
        }
        return set;
    }

    @Test
    public void itemSetsCompareTheirTagsButNotTheOffsetsThatARewriteChanges() {
        ItemSet original = set(1, 0x010F, 7, 0x0111, 100, 0x8769, 200);

        // Tags 0x0111 and 0x8769 are in ExifTags.ignoredTags, so changing only their values keeps
        // the sets equal.
        assertEquals(original, set(1, 0x010F, 7, 0x0111, 900, 0x8769, 300));
        assertNotEquals(original, set(1, 0x010F, 8, 0x0111, 100, 0x8769, 200));
        assertNotEquals(original, set(2, 0x010F, 7, 0x0111, 100, 0x8769, 200));
        // The test expects that dropping an ignored tag still breaks equality, so its presence
        // counts even though its value does not.
        assertNotEquals(original, set(1, 0x010F, 7, 0x0111, 100));
        assertNotEquals(original, set(1, 0x0110, 7, 0x0111, 100, 0x8769, 200));
        assertNotEquals(original, null);
    }

    @Test
    public void longPairsAreEqualByBothEndsAndPrintAsStartSlashEnd() {
        assertEquals(new LongPair(3, 9), new LongPair(3, 9));
        assertNotEquals(new LongPair(3, 9), new LongPair(3, 8));
        assertNotEquals(new LongPair(3, 9), new LongPair(2, 9));
        assertEquals("3/9", new LongPair(3, 9).toString());
    }
}
