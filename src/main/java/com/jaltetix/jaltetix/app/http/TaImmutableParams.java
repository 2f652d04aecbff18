/*
 * The read-only half of the TaParams pair; toMutable hands its map to a new TaParams, and EMPTY is
 * built through the private no-argument constructor.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GImmutableParams;

import java.util.Map;

public class TaImmutableParams extends GImmutableParams {

    @Override
    public TaParams toMutable() {
        return new TaParams(getMap());
    }

    public Map<String, Object> toMap(){
        return getMap();
    }

    TaImmutableParams(Map<String, Object> initialData) {
        super(initialData);
    }

    private TaImmutableParams(){
        super();
    }

    public static final TaImmutableParams EMPTY = new TaImmutableParams();

}
