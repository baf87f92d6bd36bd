/*
 * Holds switches that say whether values named Android id, MAC, IMEI, IMSI and location may be
 * used, optional custom strings for the IMEI, Android id and MAC, and five on/off flags for
 * initializing GDT, KS, BD, CSJ and QTT. YdParamConfig is a plain mutable holder that callers read
 * through its getters. The nested Builder keeps its own copy of the same fields with the same
 * defaults and copies them onto a new instance in build(). No field depends on another, so setters
 * may be called in any order.
 */
package com.yd.saas.ydsdk.manager;

public class YdParamConfig {


    /**
     * Every permission flag starts true, so a config made with new YdParamConfig() or from an
     * untouched Builder permits each use until a setter turns it off.
     */
    private boolean canUseAndroid = true;
    private boolean canUseMac = true;
    private boolean canUseIMEI = true;
    private boolean canUseIMSI = true;
    private boolean canUseLocation = true;
    /**
     * Custom values start as empty strings rather than null, but the setters store whatever they
     * are given, so a null or blank string passes through unchecked.
     */
    private String customIMEI = "";
    private String customAndroidId = "";
    private String customMac = "";

    /**
     * The initialization flags also default to true, so each one is opt-out rather than opt-in.
     */
    private boolean initializeGDT = true;
    private boolean initializeKS = true;
    private boolean initializeBD = true;
    private boolean initializeCSJ = true;
    private boolean initializeQTT = true;

    public boolean isInitializeGDT() {
        return initializeGDT;
    }

    public void setInitializeGDT(boolean initializeGDT) {
        this.initializeGDT = initializeGDT;
    }

    public boolean isInitializeKS() {
        return initializeKS;
    }

    public void setInitializeKS(boolean initializeKS) {
        this.initializeKS = initializeKS;
    }

    public boolean isInitializeBD() {
        return initializeBD;
    }

    public void setInitializeBD(boolean initializeBD) {
        this.initializeBD = initializeBD;
    }

    public boolean isInitializeCSJ() {
        return initializeCSJ;
    }

    public void setInitializeCSJ(boolean initializeCSJ) {
        this.initializeCSJ = initializeCSJ;
    }

    public boolean isInitializeQTT() {
        return initializeQTT;
    }

    public void setInitializeQTT(boolean initializeQTT) {
        this.initializeQTT = initializeQTT;
    }

    public String getCustomIMEI() {
        return customIMEI;
    }

    /**
     * Stores the value as given, with no trimming or validation. The Builder routes its value
     * through here during build().
     */
    public void setCustomIMEI(String customIMEI) {
        this.customIMEI = customIMEI;
    }

    public String getCustomAndroidId() {
        return customAndroidId;
    }

    public void setCustomAndroidId(String customAndroidId) {
        this.customAndroidId = customAndroidId;
    }

    public String getCustomMac() {
        return customMac;
    }

    public void setCustomMac(String customMac) {
        this.customMac = customMac;
    }

    public boolean isCanUseLocation() {
        return canUseLocation;
    }

    public void setCanUseLocation(boolean canUseLocation) {
        this.canUseLocation = canUseLocation;
    }

    public boolean isCanUseIMSI() {
        return canUseIMSI;
    }

    public void setCanUseIMSI(boolean canUseIMSI) {
        this.canUseIMSI = canUseIMSI;
    }

    public boolean isCanUseAndroid() {
        return canUseAndroid;
    }

    public void setCanUseAndroid(boolean canUseAndroid) {
        this.canUseAndroid = canUseAndroid;
    }

    public boolean isCanUseMac() {
        return canUseMac;
    }

    public void setCanUseMac(boolean canUseMac) {
        this.canUseMac = canUseMac;
    }

    public boolean isCanUseIMEI() {
        return canUseIMEI;
    }

    public void setCanUseIMEI(boolean canUseIMEI) {
        this.canUseIMEI = canUseIMEI;
    }

    /**
     * Builder mirrors every field of the outer class with identical defaults. Adding a setting
     * means adding it here, in the outer class and in build(); a field left out of build() keeps
     * the outer class's default without any error.
     */
    public static class Builder {
        private boolean canUseAndroid = true;
        private boolean canUseMac = true;
        private boolean canUseIMEI = true;
        private boolean canUseIMSI = true;
        private boolean canUseLocation = true;
        private String customIMEI = "";
        private String customAndroidId = "";
        private String customMac = "";

        private boolean initializeGDT = true;
        private boolean initializeKS = true;
        private boolean initializeBD = true;
        private boolean initializeCSJ = true;
        private boolean initializeQTT = true;

        /**
         * Each setter returns this so calls can be chained; setting the same field twice keeps the
         * last value.
         */
        public Builder setCanUseAndroid(boolean canUseAndroid) {
            this.canUseAndroid = canUseAndroid;
            return this;
        }

        public Builder setCanUseMac(boolean canUseMac) {
            this.canUseMac = canUseMac;
            return this;
        }

        public Builder setCanUseIMEI(boolean canUseIMEI) {
            this.canUseIMEI = canUseIMEI;
            return this;
        }

        public Builder setCanUseIMSI(boolean canUseIMSI) {
            this.canUseIMSI = canUseIMSI;
            return this;
        }

        public Builder setCanUseLocation(boolean canUseLocation) {
            this.canUseLocation = canUseLocation;
            return this;
        }

        public Builder setCustomAndroidId(String customAndroidId) {
            this.customAndroidId = customAndroidId;
            return this;
        }

        public Builder setCustomIMEI(String customIMEI) {
            this.customIMEI = customIMEI;
            return this;
        }

        public Builder setCustomMac(String customMac) {
            this.customMac = customMac;
            return this;
        }

        public Builder setInitializeGDT(boolean initializeGDT) {
            this.initializeGDT = initializeGDT;
            return this;
        }

        public Builder setInitializeKS(boolean initializeKS) {
            this.initializeKS = initializeKS;
            return this;
        }

        public Builder setInitializeBD(boolean initializeBD) {
            this.initializeBD = initializeBD;
            return this;
        }

        public Builder setInitializeCSJ(boolean initializeCSJ) {
            this.initializeCSJ = initializeCSJ;
            return this;
        }

        public Builder setInitializeQTT(boolean initializeQTT) {
            this.initializeQTT = initializeQTT;
            return this;
        }

        /**
         * Each call makes a new instance, so one Builder can produce several configs, and changing
         * the Builder afterwards does not alter configs already built. The result stays mutable
         * through its own setters.
         */
        public YdParamConfig build() {
            YdParamConfig config = new YdParamConfig();
            config.setCanUseAndroid(canUseAndroid);
            config.setCanUseMac(canUseMac);
            config.setCanUseIMEI(canUseIMEI);
            config.setCanUseIMSI(canUseIMSI);
            config.setCanUseLocation(canUseLocation);
            config.setCustomIMEI(customIMEI);
            config.setCustomAndroidId(customAndroidId);
            config.setCustomMac(customMac);

            // For example, new Builder().setInitializeKS(false).build() gives isInitializeKS()
            // false while the other four initialization flags stay true.
            config.setInitializeGDT(initializeGDT);
            config.setInitializeKS(initializeKS);
            config.setInitializeBD(initializeBD);
            config.setInitializeCSJ(initializeCSJ);
            config.setInitializeQTT(initializeQTT);
            return config;
        }

    }
}
