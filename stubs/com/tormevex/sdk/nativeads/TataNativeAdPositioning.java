// Stand-in for the maker's ad SDK, which can't be had here: no ad is ever served.
package com.tormevex.sdk.nativeads;

/**
 * Where ads would go in a list.
 */
public class TataNativeAdPositioning {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class TataClientPositioning {
    }

    public static class Builder {
        public Builder addFixedPosition(int position) {
            return this;
        }

        public TataClientPositioning build() {
            return new TataClientPositioning();
        }
    }
}
