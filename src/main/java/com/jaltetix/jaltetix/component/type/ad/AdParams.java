/*
 * Wraps the ad arguments JSON and turns its keys into typed targeting and sizing values for the ad
 * loaders. Each getter reads one key, and a missing key gives either null or a fixed default. Age
 * is derived from the birth year and the current year, and the age band is derived from age. The
 * default height depends on the resolved width. The nested Gender enum turns a one-letter code
 * into an integer code and into a lowercase targeting string.
 */
package com.jaltetix.jaltetix.component.type.ad;

import android.location.Location;

import com.gani.lib.model.Coordinate;
import com.gani.lib.ui.style.Length;
import com.gani.lib.utils.date.DateTime;
import com.jaltetix.jaltetix.app.json.TaJsonObject;

import org.json.JSONObject;

public class AdParams {

    /**
     * ChatDfpBanner sends this as the "ad_impl_version" custom targeting value, converted to a
     * string.
     */
    public static final int AD_IMPL_VERSION = 1;

    private TaJsonObject args;

    public AdParams(TaJsonObject args) {
        this.args = args;
    }

    public AdParams(JSONObject args) {
        this.args = new TaJsonObject(args);
    }

    /**
     * Returns null when there is no birth year. For example, an age of 30 fails the 65, 55, 45 and
     * 35 checks, then matches 25 and gives "25-34". Any age below 18 returns "5-17". That includes
     * zero or a negative age from a birth year at or after the current year.
     */
    public String getDfpAgeRange() {
        Integer age = getAge();
        if (age == null) { return null; }
        // The bands are tested from the highest down, so the first match wins. Ages of 65 and over
        // all map to "65".
        if (age >= 65) { return "65"; }
        if (age >= 55) { return "55-64"; }
        if (age >= 45) { return "45-54"; }
        if (age >= 35) { return "35-44"; }
        if (age >= 25) { return "25-34"; }
        if (age >= 18) { return "18-24"; }
        return "5-17";
    }

    public boolean isAdmin(){
        // False when the "admin" key is absent.
        return args.getBoolean("admin", false);
    }

    public Gender getGender() {
        return Gender.fromTaValue(args.getNullableString("gender"));
    }

    public Integer getBirthYear() {
        return args.getNullableInt("yob");
    }

    /**
     * Subtracts only calendar years, so month and day are ignored. A birth year 30 years back
     * gives 30, whether or not the birthday has passed this year.
     */
    Integer getAge() {
        Integer year = getBirthYear();
        if (year == null) {
            return null;
        }
        return DateTime.now().getYear() - year;
    }

    String getCountry() {
        return args.getNullableString("country");
    }

    String getStateName() {
        return args.getNullableString("state");
    }

    public Long getClubId() {
        return args.getNullableLong("clubId");
    }

    /**
     * A missing coordinate defaults to 0. getLocation therefore always builds a point, at 0,0 when
     * both keys are absent, and never returns null.
     */
    double getClubLatitude() {
        return args.getDouble("latitude", 0);
    }

    double getClubLongitude() {
        return args.getDouble("longitude", 0);
    }

    public Location getLocation() {
        return new Coordinate(getClubLatitude(), getClubLongitude()).toLocation();
    }

    public String getSportName() {
        return args.getNullableString("sport");
    }

    public String[] getAssociationIds() {
        return args.getNullableStringArray("governingBodyIds");
    }

    TaJsonObject getPassthroughTargetingParams() {
        return args.getNullableObject("targetingParams");
    }

    /**
     * An explicit "width" wins. Otherwise the current window width from Length is used.
     */
    public int getWidth() {
        Integer width = args.getNullableInt("width");
        if (width != null) {
            return width;
        }
        return Length.windowWidth();
    }

    /**
     * Without a "height", the height is chosen from the resolved width: under 375 gives 50, 375 to
     * 719 gives 60, and 720 or more gives 90. For example, with neither key set and a window width
     * of 400, the result is 60.
     */
    public int getHeight() {
        Integer height = args.getNullableInt("height");
        if (height != null) {
            return height;
        }
        int width = getWidth();
        if (width < 375) {
            return 50;
        }
        if (width < 720) {
            return 60;
        }
        return 90;
    }

    /**
     * Each constant supplies an integer code (null for UNKNOWN) and the string sent as the
     * "gender" custom targeting value.
     */
    public enum Gender {
        MALE {
            @Override
            Integer getTaaValue() {
                return 0;
            }

            @Override
            public String getDfpCustomValue() {
                return "male";
            }
        },
        FEMALE {
            @Override
            Integer getTaaValue() {
                return 1;
            }

            @Override
            public String getDfpCustomValue() {
                return "female";
            }
        },
        UNKNOWN {
            @Override
            public String getDfpCustomValue() {
                return "unknown";
            }
            @Override
            Integer getTaaValue() {
                return null;
            }
        };

        /**
         * Matching is exact and case-only. Only "M", "m", "F" and "f" are recognised, so null,
         * "male" or " M" all give UNKNOWN.
         */
        static Gender fromTaValue(String gender) {
            if (gender == null) {
                return UNKNOWN;
            }
            switch (gender) {
                case "M":
                case "m":
                    return MALE;
                case "F":
                case "f":
                    return FEMALE;
                default:
                    return UNKNOWN;
            }
        }

        abstract Integer getTaaValue();

        public abstract String getDfpCustomValue();
    }
}
