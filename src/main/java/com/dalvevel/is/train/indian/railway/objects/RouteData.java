/*
 * Holds one train's route summary as plain strings, together with a list of per-stop RouteListData
 * entries. Each summary field is public and also has a matching getter and setter, so both paths
 * read and write the same state. toString renders every field and the stop list. Equality depends
 * on the train number alone, so the other fields and the stop list play no part in comparing two
 * instances.
 */
package com.dalvevel.is.train.indian.railway.objects;

import java.util.ArrayList;

public class RouteData {

    public String TrainName;
    public String TrainNumber;
    public String TrainType;
    public String TrainGroup;
    public String SpecialInfo;
    public String RunsOn;
    public String SourceStation;
    public String SourceStationCode;
    public String DestinationStation;
    public String DestinationStationCode;
    public String DepartureTime;
    public String ArrivalTime;
    public String TotalTime;
    /**
     * Distance and Speed are kept as text, unlike the int distance in each RouteListData stop, so
     * they must be parsed before any arithmetic.
     */
    public String Distance;
    public String Speed;
    public String Pantry;
    public String BoardCatering;
    public String ECatering;
    public String Coaches;
    /**
     * Runsday and RunsOn are separate fields; each is set and read on its own, and neither is
     * derived from the other.
     */
    public String Runsday;

    /**
     * Stop entries for this route; the field stays null until setRouteListDatas is called or the
     * field is assigned directly, and toString then prints null.
     */
    public ArrayList<RouteListData> routeListDatas;

    @Override
    public String toString() {
        // Each string is printed inside single quotes, so a null field shows as 'null' and an
        // empty one as ''. The stop list uses ArrayList's bracketed format, and because
        // RouteListData defines no toString, each entry appears in Object's default
        // class-name-and-hash form.
        return "RouteData{" +
                "TrainName='" + TrainName + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", TrainGroup='" + TrainGroup + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStation='" + SourceStation + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStation='" + DestinationStation + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TotalTime='" + TotalTime + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Coaches='" + Coaches + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", routeListDatas=" + routeListDatas +
                '}';
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    /**
     * equals calls this getter rather than reading the field, so a subclass that overrides it also
     * changes how equality is decided.
     */
    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getTrainGroup() {
        return TrainGroup;
    }

    public void setTrainGroup(String trainGroup) {
        TrainGroup = trainGroup;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStation() {
        return SourceStation;
    }

    public void setSourceStation(String sourceStation) {
        SourceStation = sourceStation;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStation() {
        return DestinationStation;
    }

    public void setDestinationStation(String destinationStation) {
        DestinationStation = destinationStation;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getDistance() {
        return Distance;
    }

    public void setDistance(String distance) {
        Distance = distance;
    }

    public String getSpeed() {
        return Speed;
    }

    public void setSpeed(String speed) {
        Speed = speed;
    }

    public String getPantry() {
        return Pantry;
    }

    public void setPantry(String pantry) {
        Pantry = pantry;
    }

    public String getBoardCatering() {
        return BoardCatering;
    }

    public void setBoardCatering(String boardCatering) {
        BoardCatering = boardCatering;
    }

    public String getECatering() {
        return ECatering;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is required; without it
     * the assignment would write the parameter to itself and leave the field unchanged.
     */
    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getCoaches() {
        return Coaches;
    }

    public void setCoaches(String coaches) {
        Coaches = coaches;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes stops
     * changes this object's route.
     */
    public ArrayList<RouteListData> getRouteListDatas() {
        return routeListDatas;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setRouteListDatas(ArrayList<RouteListData> routeListDatas) {
        this.routeListDatas = routeListDatas;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects are equal only when the other is a RouteData whose train number matches
        // exactly as a string, so "12951" and "12951 " are not equal. This object's TrainNumber
        // must be non-null, because it is dereferenced before the comparison; a null number on the
        // other object just gives false.
        if (o != null && o instanceof RouteData)
            return getTrainNumber().equals(((RouteData)o).getTrainNumber());
        else
            return false;
    }
}
