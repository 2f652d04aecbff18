/*
 * Per-environment settings as an abstract base. It supplies defaults (debug off, ad test mode off,
 * a fixed ad path prefix, an empty test device hash) that subclasses may override. Each subclass
 * must give a host and a protocol, which getPathPrefix joins into the API base address.
 */
package com.jaltetix.jaltetix.app;

public abstract class BuildConf {
    public boolean isDebugMode(){
        return false;
    }

    public abstract String getHost();
    public abstract String getProtocol();
    public String getPathPrefix(){
        return this.getProtocol()+"://api."+this.getHost();
    }
    public String getTaaPathPrefix() {return "https://ads.example"; }
    public boolean isAdTestMode(){
        return false;
    }
    public String getFanTestDeviceHash(){
        return "";
    }
    /**
     * Of the three nested subclasses, only Development enables both debug mode and ad test mode.
     */
    static class Development extends BuildConf {
        public boolean isDebugMode(){
            return true;
        }

        @Override
        public boolean isAdTestMode(){
            return true;
        }

        public String getHost(){
            return "development.example";
        }

        public String getProtocol(){
            return "https";
        }
    }
    static class Staging extends BuildConf {
        public String getHost(){
            return "staging.example";
        }
        public String getProtocol(){
            return "https";
        }
    }
    static class Production extends BuildConf {
        public String getHost(){
            return "production.example";
        }
        public String getProtocol(){
            return "https";
        }
    }
}
