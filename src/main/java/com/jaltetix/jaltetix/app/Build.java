/*
 * Build holds the app's active configuration in INSTANCE, a plain Production BuildConf. A private
 * variant built on Production keeps debug off but turns on ad test mode and overrides the ad path
 * prefix and test device hash.
 */
package com.jaltetix.jaltetix.app;

public class Build {
    private static BuildConf DEV = new BuildConf.Production() {
        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public String getTaaPathPrefix() {
            return "http://www.lvh.me:3002";
        }

        @Override
        public boolean isAdTestMode() {
            return true;
        }

        @Override
        public String getFanTestDeviceHash() {
            return "104594e1-1ea5-4a50-b680-4b43c045f7bc";
        }
    };

    public static BuildConf INSTANCE = new BuildConf.Production();
}
