/*
 * Holds the process-wide BuildConf in INSTANCE, set to Production; DEV is built on Production too
 * but turns on ad test mode and keeps debug mode off.
 */
package com.jaltetix.core.common.config;

public class Build {

    private static BuildConf DEV = new BuildConf.Production() {
        public String getTaaPathPrefix() {
            return "http://www.lvh.me:3002";
        }

        public String getFanTestDeviceHash() {
            return "00000000-0000-0000-0000-000000000000";
        }

        public boolean isAdTestMode() {
            return true;
        }

        public boolean isDebugMode() {
            return false;
        }
    };

    public static BuildConf INSTANCE = new BuildConf.Production();


}
