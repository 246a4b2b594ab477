// Stand-in for com.bytedance.sdk.openadsdk.AdSlot of the Pangle (CSJ) ad SDK: only the members this app calls. The request for one ad position.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private String codeId;
    private int adCount = 1;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }
        public Builder setAdCount(int count) { slot.adCount = count; return this; }
        /**
         * These setters, down to setAdloadSeq, drop their argument, unlike the SDK's builder,
         * which keeps each value in the slot.
         */
        public Builder setSupportDeepLink(boolean support) { return this; }
        public Builder setImageAcceptedSize(int width, int height) { return this; }
        public Builder setExpressViewAcceptedSize(float width, float height) { return this; }
        public Builder setOrientation(int orientation) { return this; }
        public Builder setUserID(String userId) { return this; }
        public Builder setMediaExtra(String extra) { return this; }
        public Builder withBid(String bidResponse) { return this; }
        public Builder supportRenderControl() { return this; }
        public Builder setPrimeRit(String primeRit) { return this; }
        public Builder setAdloadSeq(int adloadSeq) { return this; }
        public AdSlot build() { return slot; }
    }
}
