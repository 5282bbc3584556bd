package com.dalvevel.is.train.indian.railway.objects;

/**
 * A station suggestion: apiCode goes into requests, station is the full "Name (CODE)" text and
 * code is the short code shown beside it. Stored as JSON with Gson to restore the last search.
 */
public class StationWithCode {

    private String apiCode;
    private String station;
    private String code;

    public StationWithCode(String apiCode, String station, String code) {
        this.apiCode = apiCode;
        this.station = station;
        this.code = code;
    }

    public String getApiCode() {
        return apiCode;
    }

    public String getStation() {
        return station;
    }

    public String getCode() {
        return code;
    }
}
