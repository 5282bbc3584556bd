/*
 * Holds everything about one PNR as strings: the PNR itself, train number and name, stations,
 * class, chart state, boarding and arrival details, fare and train facts. It also keeps a list of
 * PNRStatusData rows and a Time value. Apart from accessors, it has a toString that prints every
 * field and an equals that compares only the PNR with spaces removed. Two records with the same
 * digits therefore match even when one was stored with spaces. Other screens read the PNR through
 * getPnr, for example to filter reminders or to show it.
 */
package com.dalvevel.is.train.indian.railway.objects;

import java.util.ArrayList;

public class PNRData
{
    /**
     * All values are kept as raw strings with no parsing, so dates, times, fares and distances
     * must be converted by whoever uses them. Every field starts as null.
     */
    public String Pnr, Number, TrainName, Date, FromStation, ToStation, Classs, ClassName, ChartPrepair, BoardingCode, BoardingName, BoardingDate, BoardingTime, DepartureHaltTime,
            DeparturePlatform, DestinationCode, DestinationName, ArrivalDate, ArrivalTime, ArrivalHaltTime, ArrivalPlatform, CoachPosition, TotalFare, TrainType, Pantry, TravelDistance;
    /**
     * Package-private, unlike the other fields, so outside this package it is reachable only
     * through getPnrStatusDatas and setPnrStatusDatas.
     */
    ArrayList <PNRStatusData> pnrStatusDatas;
    public Time time;

    public String getPnr ()
    {
        return Pnr;
    }

    /**
     * Stored as given. equals strips spaces at compare time, so getPnr still returns the original
     * form.
     */
    public void setPnr (String pnr)
    {
        Pnr = pnr;
    }

    public String getNumber ()
    {
        return Number;
    }

    public void setNumber (String number)
    {
        Number = number;
    }

    public String getTrainName ()
    {
        return TrainName;
    }

    public void setTrainName (String trainName)
    {
        TrainName = trainName;
    }

    public String getFromStation ()
    {
        return FromStation;
    }

    public void setFromStation (String fromStation)
    {
        FromStation = fromStation;
    }

    public String getToStation ()
    {
        return ToStation;
    }

    public void setToStation (String toStation)
    {
        ToStation = toStation;
    }

    public String getClasss ()
    {
        return Classs;
    }

    public void setClasss (String classs)
    {
        Classs = classs;
    }

    public String getClassName ()
    {
        return ClassName;
    }

    public void setClassName (String className)
    {
        ClassName = className;
    }

    public String getChartPrepair ()
    {
        return ChartPrepair;
    }

    public void setChartPrepair (String chartPrepair)
    {
        ChartPrepair = chartPrepair;
    }

    public String getBoardingCode ()
    {
        return BoardingCode;
    }

    public void setBoardingCode (String boardingCode)
    {
        BoardingCode = boardingCode;
    }

    public String getBoardingName ()
    {
        return BoardingName;
    }

    public void setBoardingName (String boardingName)
    {
        BoardingName = boardingName;
    }

    public String getBoardingDate ()
    {
        return BoardingDate;
    }

    public void setBoardingDate (String boardingDate)
    {
        BoardingDate = boardingDate;
    }

    public String getBoardingTime ()
    {
        return BoardingTime;
    }

    public void setBoardingTime (String boardingTime)
    {
        BoardingTime = boardingTime;
    }

    public String getDepartureHaltTime ()
    {
        return DepartureHaltTime;
    }

    public void setDepartureHaltTime (String departureHaltTime)
    {
        DepartureHaltTime = departureHaltTime;
    }

    public String getDeparturePlatform ()
    {
        return DeparturePlatform;
    }

    public void setDeparturePlatform (String departurePlatform)
    {
        DeparturePlatform = departurePlatform;
    }

    public String getDestinationCode ()
    {
        return DestinationCode;
    }

    public void setDestinationCode (String destinationCode)
    {
        DestinationCode = destinationCode;
    }

    public String getDestinationName ()
    {
        return DestinationName;
    }

    public void setDestinationName (String destinationName)
    {
        DestinationName = destinationName;
    }

    public String getArrivalDate ()
    {
        return ArrivalDate;
    }

    public void setArrivalDate (String arrivalDate)
    {
        ArrivalDate = arrivalDate;
    }

    public String getArrivalTime ()
    {
        return ArrivalTime;
    }

    public void setArrivalTime (String arrivalTime)
    {
        ArrivalTime = arrivalTime;
    }

    public String getArrivalHaltTime ()
    {
        return ArrivalHaltTime;
    }

    public void setArrivalHaltTime (String arrivalHaltTime)
    {
        ArrivalHaltTime = arrivalHaltTime;
    }

    public String getArrivalPlatform ()
    {
        return ArrivalPlatform;
    }

    public void setArrivalPlatform (String arrivalPlatform)
    {
        ArrivalPlatform = arrivalPlatform;
    }

    public String getCoachPosition ()
    {
        return CoachPosition;
    }

    public void setCoachPosition (String coachPosition)
    {
        CoachPosition = coachPosition;
    }

    public String getTotalFare ()
    {
        return TotalFare;
    }

    public void setTotalFare (String totalFare)
    {
        TotalFare = totalFare;
    }

    public String getTrainType ()
    {
        return TrainType;
    }

    public void setTrainType (String trainType)
    {
        TrainType = trainType;
    }

    public String getPantry ()
    {
        return Pantry;
    }

    public void setPantry (String pantry)
    {
        Pantry = pantry;
    }

    public String getTravelDistance ()
    {
        return TravelDistance;
    }

    public void setTravelDistance (String travelDistance)
    {
        TravelDistance = travelDistance;
    }

    public ArrayList <PNRStatusData> getPnrStatusDatas ()
    {
        return pnrStatusDatas;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through
     * getPnrStatusDatas.
     */
    public void setPnrStatusDatas (ArrayList <PNRStatusData> pnrStatusDatas)
    {
        this.pnrStatusDatas = pnrStatusDatas;
    }

    public Time getTime ()
    {
        return time;
    }

    public void setTime (Time time)
    {
        this.time = time;
    }

    @Override
    public String toString ()
    {
        // Nested values print through their own toString: pnrStatusDatas prints as the list's
        // contents, or as null if it was never set.
        return "PNRData{" +
                "Pnr='" + Pnr + '\'' +
                ", Number='" + Number + '\'' +
                ", TrainName='" + TrainName + '\'' +
                ", Date='" + Date + '\'' +
                ", FromStation='" + FromStation + '\'' +
                ", ToStation='" + ToStation + '\'' +
                ", Classs='" + Classs + '\'' +
                ", ClassName='" + ClassName + '\'' +
                ", ChartPrepair='" + ChartPrepair + '\'' +
                ", BoardingCode='" + BoardingCode + '\'' +
                ", BoardingName='" + BoardingName + '\'' +
                ", BoardingDate='" + BoardingDate + '\'' +
                ", BoardingTime='" + BoardingTime + '\'' +
                ", DepartureHaltTime='" + DepartureHaltTime + '\'' +
                ", DeparturePlatform='" + DeparturePlatform + '\'' +
                ", DestinationCode='" + DestinationCode + '\'' +
                ", DestinationName='" + DestinationName + '\'' +
                ", ArrivalDate='" + ArrivalDate + '\'' +
                ", ArrivalTime='" + ArrivalTime + '\'' +
                ", ArrivalHaltTime='" + ArrivalHaltTime + '\'' +
                ", ArrivalPlatform='" + ArrivalPlatform + '\'' +
                ", CoachPosition='" + CoachPosition + '\'' +
                ", TotalFare='" + TotalFare + '\'' +
                ", TrainType='" + TrainType + '\'' +
                ", Pantry='" + Pantry + '\'' +
                ", TravelDistance='" + TravelDistance + '\'' +
                ", pnrStatusDatas=" + pnrStatusDatas +
                ", time=" + time +
                '}';
    }

    public String getDate ()
    {
        return Date;
    }

    public void setDate (String date)
    {
        Date = date;
    }
    /**
     * Spaces anywhere are removed on both sides before comparing, so "123 456 7890" equals
     * "1234567890". Both objects need a non-null Pnr, since replace is called on each.
     */
    @Override
    public boolean equals (Object obj)
    {
        // A null or non-PNRData argument gives false.
        if (obj != null && obj instanceof PNRData)
        {
            return getPnr ().replace (" ", "").equals (((PNRData) obj).getPnr ().replace (" ", ""));
        }
        else
        {
            return false;
        }
    }
}
