/*
 * Collects int values without duplicates through a HashSet-backed builder and exposes them as an
 * ArrayList.
 */
package billing.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UniqueIntList {

    public final ArrayList values;

    public UniqueIntList(Set values) {
        // The set is copied into new lists, so the instance does not share the builder's set; the
        // order follows HashSet iteration, not the order values were added.
        this.values = new ArrayList<Object>(
                Collections.unmodifiableList(new ArrayList(values)));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final ArrayList getValues() {
        return this.values;
    }

    public static final class Builder {

        public final Set<Integer> values = new HashSet();

        public final Builder addValue(int value) {
            // The int is boxed to Integer; adding a value already present leaves the set
            // unchanged, so duplicates collapse to one entry.
            this.values.add(value);
            return this;
        }

        public final UniqueIntList build() {
            return new UniqueIntList(this.values);
        }
    }
}
