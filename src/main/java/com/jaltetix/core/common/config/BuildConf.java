/*
 * Supplies per-environment settings. Each subclass gives only a protocol and a host, and the base
 * class builds the API and deep-link URL prefixes from those two values. Ad, debug, socket and
 * colour-name settings fall back to base defaults unless a subclass overrides them.
 */
package com.jaltetix.core.common.config;

public abstract class BuildConf {

    public abstract String getProtocol();

    public abstract String getHost();

    /**
     * Joins protocol, "://api." and host, with no trailing slash added; Production's https and
     * app.example give an https URL on the api subdomain.
     */
    public String getPathPrefix() {
        return getProtocol() + "://api." + getHost();
    }

    /**
     * Built the same way as getPathPrefix, but with the www subdomain in place of api.
     */
    public String getDeeplinkPathPrefix() {
        return getProtocol() + "://www." + getHost();
    }

    public String getTaaPathPrefix() {
        return "https://ads.example";
    }

    /** The chat websocket's base URL (e.g. ws://host:port) for a host the chat use cases don't list; null: none. */
    public String getSocketPrefix() {
        return null;
    }

    /** The colour field's colour-name service; the colour's hex, without '#', is appended. */
    public String getColorNamePrefix() {
        return "https://www.thecolorapi.com/id?hex=";
    }

    public String getFanTestDeviceHash() {
        return "";
    }

    public boolean isAdTestMode() {
        return false;
    }

    public boolean isDebugMode() {
        return false;
    }

    static class Production extends BuildConf {
        public String getHost() {
            return "app.example";
        }

        public String getProtocol() {
            return "https";
        }
    }

    static class Staging extends BuildConf {
        public String getHost() {
            return "staging.example";
        }

        public String getProtocol() {
            return "https";
        }
    }

    /**
     * Among the nested subclasses, only Development turns on both ad test mode and debug mode.
     */
    static class Development extends BuildConf {
        public String getHost() {
            return "dev.example";
        }

        public String getProtocol() {
            return "https";
        }

        public boolean isAdTestMode() {
            return true;
        }

        public boolean isDebugMode() {
            return true;
        }
    }
}
