package billing;

/** Holds a purchase token; instances are created through {@link Builder}. */
public final class ConsumeParams {

  /** Builder for {@link ConsumeParams}. */
  public static final class Builder {

    private String purchaseToken;

    Builder(ConstructorMarker marker) {}

    /** Creates an instance of the [ConsumeParams]. */
    public ConsumeParams build() {
      // Reads the field once so the null check and the assignment below see the same value.
      // Building without a token throws IllegalArgumentException.
      String token = purchaseToken;
      if (token == null) {
        throw new IllegalArgumentException("Purchase token must be set");
      }

      ConsumeParams params = new ConsumeParams(null);
      ConsumeParams.assignPurchaseToken(params, token);
      return params;
    }

    /**
     * Set the purchase token.
     *
     * @param purchaseToken Required.
     */
    public Builder setPurchaseToken(String purchaseToken) {
      this.purchaseToken = purchaseToken;
      return this;
    }
  }

  /**
   * The marker argument is ignored; the builder passes null.
   */
  ConsumeParams(ConstructorMarker marker) {}

  private String purchaseToken;

  /**
   * Returns a Builder to create an instance of [ConsumeParams].
   */
  public static Builder newBuilder() {
    return new Builder(null);
  }

  /**
   * Package-private so the builder can fill the private field after creating an empty instance.
   */
  static void assignPurchaseToken(ConsumeParams params, String purchaseToken) {
    params.purchaseToken = purchaseToken;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }
}
