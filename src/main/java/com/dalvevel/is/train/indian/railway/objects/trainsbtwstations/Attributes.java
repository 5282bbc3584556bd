/*
 * Nested inside TrainsBetweenStation, holds one train's number, names and timetable details,
 * filled by setters. Times and run days stay as text. dayOfJourney and bookable are primitives, so
 * they read 0 and false until set.
 */
package com.dalvevel.is.train.indian.railway.objects.trainsbtwstations;

/**
 * A train's number, name, times and run days on a between-stations search.
 */
public class Attributes {

    private String number;
    private String localName;
    private String type;
    private String departTime;
    private String arrivalTime;
    /**
     * Primitive int, so a value never set reads 0 and cannot be told apart from a real 0.
     */
    private int dayOfJourney;
    /**
     * One string, kept in whatever form it was set; nothing here splits it into days.
     */
    private String daysOfOperation;
    /**
     * Defaults to false, so a train whose flag was never set reads as not bookable.
     */
    private boolean bookable;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getDayOfJourney() {
        return dayOfJourney;
    }

    public void setDayOfJourney(int dayOfJourney) {
        this.dayOfJourney = dayOfJourney;
    }

    public String getDaysOfOperation() {
        return daysOfOperation;
    }

    public void setDaysOfOperation(String daysOfOperation) {
        this.daysOfOperation = daysOfOperation;
    }

    public boolean getBookable() {
        return bookable;
    }

    public void setBookable(boolean bookable) {
        this.bookable = bookable;
    }
}
