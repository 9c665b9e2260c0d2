/*
 * Immutable product type specification, created from a Builder that validates the type before
 * construction.
 */
package billing.internal;

public final class ProductTypeSpec {

    public final String productType;

    public static class Builder {

        public String productType;

        public Builder() {
        }

        public ProductTypeSpec build() {
            // Rejects only a null type; an empty or unknown type string is accepted without
            // checking.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }

            return new ProductTypeSpec(this);
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }
    }

    /**
     * Reads the builder's field at this moment; reusing the builder afterwards leaves the built
     * spec unchanged.
     */
    public ProductTypeSpec(Builder builder) {
        productType = builder.productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public final String getProductType() {
        return productType;
    }
}
