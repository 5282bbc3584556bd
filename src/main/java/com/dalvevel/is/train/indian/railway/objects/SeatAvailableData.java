/*
 * Holds one date and its availability text, both strings, set and read through plain accessors
 * with no parsing or checks.
 */
package com.dalvevel.is.train.indian.railway.objects;

/**
 * Seat availability text for one date.
 */
public class SeatAvailableData {

    private String date;
    private String available;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
