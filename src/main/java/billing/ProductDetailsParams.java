package billing;

/**
 * Holds a product type; instances are created through {@link Builder}.
 */
public final class ProductDetailsParams {

    private final String productType;

    /** A builder to create an instance of [ProductDetailsParams]. */
    public static class Builder {

        private String productType;

        Builder(BuilderMarker marker) {}

        /**
         * Used by the ProductDetailsParams constructor to copy the builder's value into its final
         * field.
         */
        static String readProductType(Builder builder) {
            return builder.productType;
        }

        /**
         * Sets product type. Required.
         *
         * @param productType A Product Type.
         */
        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        /** Creates an instance of the [ProductDetailsParams]. */
        public ProductDetailsParams build() {
            // The product type is required, so building without one fails here.
            if (productType == null) {
                throw new IllegalArgumentException("Product type must be set");
            }
            return new ProductDetailsParams(this, null);
        }
    }

    /**
     * The type is copied once at build time, so later setProductType calls on the same builder
     * leave this instance unchanged.
     */
    ProductDetailsParams(Builder builder, BuilderMarker marker) {
        productType = Builder.readProductType(builder);
    }

    /**
     * Creates a builder for [ProductDetailsParams].
     */
    public static Builder newBuilder() {
        return new Builder(null);
    }

    public final String getProductType() {
        return productType;
    }
}
