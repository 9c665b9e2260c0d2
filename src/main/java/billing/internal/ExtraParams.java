/*
 * Parameter holder with no fields, and a builder that takes no settings; each build() returns a
 * new instance.
 */
package billing.internal;

public final class ExtraParams {

    public ExtraParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public ExtraParams build() {
            return new ExtraParams();
        }
    }
}
