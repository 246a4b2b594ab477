// Stand-in for com.yao.guang.adcore.ad.data.AbnormalParamResp of the ad SDK (com.yao.guang): the platforms the SDK's server flags as risky, with the ads, position types and eCPM above which they are held back; only the members this app calls.
package com.yao.guang.adcore.ad.data;

import java.util.ArrayList;
import java.util.List;

public class AbnormalParamResp {
    private List<AbnormalParam> riskPlatforms = new ArrayList<>();

    public List<AbnormalParam> getRiskPlatforms() { return riskPlatforms; }
    public void setRiskPlatforms(List<AbnormalParam> riskPlatforms) { this.riskPlatforms = riskPlatforms; }

    public static class AbnormalParam {
        private String platform;
        private List<String> adIds = new ArrayList<>();
        private List<Integer> adPosTypes = new ArrayList<>();
        private double ecpm;
        private boolean includeBid;

        public String getPlatform() { return platform; }
        public void setPlatform(String platform) { this.platform = platform; }
        public List<String> getAdIds() { return adIds; }
        public void setAdIds(List<String> adIds) { this.adIds = adIds; }
        public List<Integer> getAdPosTypes() { return adPosTypes; }
        public void setAdPosTypes(List<Integer> adPosTypes) { this.adPosTypes = adPosTypes; }
        public double getEcpm() { return ecpm; }
        public void setEcpm(double ecpm) { this.ecpm = ecpm; }
        public boolean isIncludeBid() { return includeBid; }
        public void setIncludeBid(boolean includeBid) { this.includeBid = includeBid; }
    }
}
