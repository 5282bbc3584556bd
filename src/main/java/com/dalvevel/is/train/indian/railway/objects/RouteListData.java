/*
 * Holds one stop of a route: station name and code, arrival and departure times as text, and
 * distance and platform as int values, each reached through its getter and setter.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class RouteListData {

    private String ArrivalTime;
    private String DepartureTime;
    private String StationName;
    /**
     * Distance and PlatForm are primitives, so an unset value reads as 0 rather than null, and a
     * real zero cannot be told apart from an unset one.
     */
    private int Distance;
    private int PlatForm;
    private String StationCode;

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }

    public String getStationCode() {
        return StationCode;
    }

    public void setStationCode(String stationCode) {
        StationCode = stationCode;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public int getPlatForm() {
        return PlatForm;
    }

    public void setPlatForm(int platForm) {
        PlatForm = platForm;
    }
}
