/*
 * A mutable parameter builder whose createImmutable hook lets GParams produce TaImmutableParams,
 * the type TaHttp and TaRestCallback consume. copy and the map constructor pass getMap() straight
 * to a new TaParams.
 */
package com.jaltetix.jaltetix.app.http;

import com.gani.lib.http.GParams;

import java.util.Map;

public class TaParams extends GParams<TaParams, TaImmutableParams> {

    TaParams(Map<String, Object> initialData) {
        super(initialData);
    }

    public TaParams() {
        super();
    }

    public static TaParams create() {
        return new TaParams();
    }

    @Override
    public TaParams copy() {
        return new TaParams(getMap());
    }

    @Override
    protected TaImmutableParams createImmutable(Map<String, Object> dataMap) {
        return new TaImmutableParams(dataMap);
    }

}
