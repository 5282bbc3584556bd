/*
 * Holds one train returned by a search between two stations: a Status flag and Message, timings,
 * running days, catering details and a list of ClassListData entries. Each field has a getter and
 * setter that share its state. toString lists every field. Equality rests only on the train
 * number, with spaces removed before comparing.
 */
package com.dalvevel.is.train.indian.railway.objects;

import java.util.ArrayList;

public class SearchTrainData {
    /**
     * Status is a primitive boolean, so it reads false until set; its getter is named isStatus,
     * following the JavaBeans convention for boolean getters.
     */
    public boolean Status ;
    public String Message ;
    public String TrainNumber;
    public String TrainName;
    public String From;
    public String DepartureTime;
    public String To;
    public String ArrivalTime;
    public String TravelTime;
    public String RunsOn;
    public String SourceStationCode;
    public String DestinationStationCode;
    public String TrainAvailableClasses;
    public String TrainCode;
    public String TrainType;
    public String SpecialInfo;
    public String Runsday;
    public String Distance;
    public String Speed;
    public String Pantry;
    public String BoardCatering;
    public String ECatering;
    public String Day;
    /**
     * IsOnlyPassenger is a String, not a boolean, so whatever text is stored is passed through
     * unchanged.
     */
    public String IsOnlyPassenger;
    public String FareFinder;
    public String Trainclassesnum;
    public String SyncDate;
    /**
     * pos is a plain int that defaults to 0; within this class it is read only by its getter and
     * by toString.
     */
    public int pos;

    /**
     * Unlike the other fields this one has package access, so code outside this package must use
     * getClassListDatas and setClassListDatas; it stays null until set.
     */
    ArrayList<ClassListData> classListDatas;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getTrainNumber() {
        return TrainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        TrainNumber = trainNumber;
    }

    public String getTrainName() {
        return TrainName;
    }

    public void setTrainName(String trainName) {
        TrainName = trainName;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }

    public String getDepartureTime() {
        return DepartureTime;
    }

    public void setDepartureTime(String departureTime) {
        DepartureTime = departureTime;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getArrivalTime() {
        return ArrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        ArrivalTime = arrivalTime;
    }

    public String getTravelTime() {
        return TravelTime;
    }

    public void setTravelTime(String travelTime) {
        TravelTime = travelTime;
    }

    public String getRunsOn() {
        return RunsOn;
    }

    public void setRunsOn(String runsOn) {
        RunsOn = runsOn;
    }

    public String getSourceStationCode() {
        return SourceStationCode;
    }

    public void setSourceStationCode(String sourceStationCode) {
        SourceStationCode = sourceStationCode;
    }

    public String getDestinationStationCode() {
        return DestinationStationCode;
    }

    public void setDestinationStationCode(String destinationStationCode) {
        DestinationStationCode = destinationStationCode;
    }

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getTrainCode() {
        return TrainCode;
    }

    public void setTrainCode(String trainCode) {
        TrainCode = trainCode;
    }

    public String getTrainType() {
        return TrainType;
    }

    public void setTrainType(String trainType) {
        TrainType = trainType;
    }

    public String getSpecialInfo() {
        return SpecialInfo;
    }

    public void setSpecialInfo(String specialInfo) {
        SpecialInfo = specialInfo;
    }

    public String getRunsday() {
        return Runsday;
    }

    public void setRunsday(String runsday) {
        Runsday = runsday;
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
     * The parameter has the same name as the field, so this. is needed for the assignment to reach
     * the field.
     */
    public void setECatering(String ECatering) {
        this.ECatering = ECatering;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public String getIsOnlyPassenger() {
        return IsOnlyPassenger;
    }

    public void setIsOnlyPassenger(String isOnlyPassenger) {
        IsOnlyPassenger = isOnlyPassenger;
    }

    public String getFareFinder() {
        return FareFinder;
    }

    public void setFareFinder(String fareFinder) {
        FareFinder = fareFinder;
    }

    public String getTrainclassesnum() {
        return Trainclassesnum;
    }

    public void setTrainclassesnum(String trainclassesnum) {
        Trainclassesnum = trainclassesnum;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through the returned list change
     * this object.
     */
    public ArrayList<ClassListData> getClassListDatas() {
        return classListDatas;
    }

    /**
     * Keeps the caller's list reference, so the caller and this object share one list.
     */
    public void setClassListDatas(ArrayList<ClassListData> classListDatas) {
        this.classListDatas = classListDatas;
    }

    @Override
    public String toString() {
        // Status and pos are printed bare and every string field inside single quotes, with 'null'
        // for an unset value. SyncDate and pos come near the end even though their accessors are
        // declared after this method. The class list appears in ArrayList's bracketed format,
        // which calls each element's toString.
        return "SearchTrainData{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", TrainNumber='" + TrainNumber + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", From='" + From + '\'' +
                ", DepartureTime='" + DepartureTime + '\'' +
                ", To='" + To + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", TravelTime='" + TravelTime + '\'' +
                ", RunsOn='" + RunsOn + '\'' +
                ", SourceStationCode='" + SourceStationCode + '\'' +
                ", DestinationStationCode='" + DestinationStationCode + '\'' +
                ", TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", TrainCode='" + TrainCode + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", SpecialInfo='" + SpecialInfo + '\'' +
                ", Runsday='" + Runsday + '\'' +
                ", Distance='" + Distance + '\'' +
                ", Speed='" + Speed + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", BoardCatering='" + BoardCatering + '\'' +
                ", ECatering='" + ECatering + '\'' +
                ", Day='" + Day + '\'' +
                ", IsOnlyPassenger='" + IsOnlyPassenger + '\'' +
                ", FareFinder='" + FareFinder + '\'' +
                ", Trainclassesnum='" + Trainclassesnum + '\'' +
                ", SyncDate='" + SyncDate + '\'' +
                ", pos=" + pos +
                ", classListDatas=" + classListDatas +
                '}';
    }


    public String getSyncDate() {
        return SyncDate;
    }

    public void setSyncDate(String syncDate) {
        SyncDate = syncDate;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public boolean equals(Object o) {
        // Every space is removed from both train numbers before comparing, so "12951", "12951 "
        // and "12 951" are all equal, while tabs and other whitespace are kept and still count.
        // Both objects' TrainNumber must be non-null, because replace is called on each before
        // equals runs.
        if (o != null && o instanceof SearchTrainData)
            return getTrainNumber().replace(" ","").equals(((SearchTrainData)o).getTrainNumber().replace(" ",""));
        else
            return false;
    }
}
