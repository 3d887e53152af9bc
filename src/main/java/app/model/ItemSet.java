package app.model;

import java.util.HashMap;
import java.util.Map;

public class ItemSet {
    public final int id;
    public static final int[] indices = {0, 1, 2, 3, 4};

    public final Map<Short, IfdEntry> entries =new HashMap<>();

    public ItemSet(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (o instanceof ItemSet) {
            ItemSet other = (ItemSet) o;
            // Counts include ignored tags, so sets that differ only by having an ignored tag still
            // compare unequal.
            if (other.id != id || other.entries.size() != entries.size()) {
                return false;
            }
            IfdEntry[] value = other.entries.values().toArray(new IfdEntry[other.entries.size()]);
            for (IfdEntry entry : value) {
                short tag = entry.tag;
                if (ExifTags.ignoredTags.contains(tag)) {
                    // tags in this set are left out of the comparison
                } else {
                    // The other set's tags are walked first; a tag absent here is passed to
                    // IfdEntry.equals as null.
                    if (!entry.equals(entries.get(entry.tag))) {
                        return false;
                    }
                }
            }
            // Then a tag that only this set holds makes the sets unequal, whichever side compares.
            for (IfdEntry entry : entries.values()) {
                if (!ExifTags.ignoredTags.contains(entry.tag) && !other.entries.containsKey(entry.tag)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
