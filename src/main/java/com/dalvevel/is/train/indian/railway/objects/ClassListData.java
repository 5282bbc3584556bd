/*
 * Plain holder of three strings: the available classes, a fare and a seat availability value. It
 * offers getters, setters and a toString that prints all three, and nothing is validated or
 * converted.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class ClassListData {
    public String TrainAvailableClasses;
    public String Fare;
    /**
     * Kept as a string, so any numeric meaning is left to the code that reads it.
     */
    public String SeatAvail;

    public String getTrainAvailableClasses() {
        return TrainAvailableClasses;
    }

    public void setTrainAvailableClasses(String trainAvailableClasses) {
        TrainAvailableClasses = trainAvailableClasses;
    }

    public String getFare() {
        return Fare;
    }

    public void setFare(String fare) {
        Fare = fare;
    }

    @Override
    public String toString() {
        return "ClassListData{" +
                "TrainAvailableClasses='" + TrainAvailableClasses + '\'' +
                ", Fare='" + Fare + '\'' +
                ", SeatAvail='" + SeatAvail + '\'' +
                '}';
    }

    public String getSeatAvail() {
        return SeatAvail;
    }

    public void setSeatAvail(String seatAvail) {
        SeatAvail = seatAvail;
    }
}
