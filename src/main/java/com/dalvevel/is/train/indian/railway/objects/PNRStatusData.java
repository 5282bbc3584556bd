/*
 * Holds one status row: booking status, current status and berth, as private strings reachable
 * only through the getters and setters, with no checks or conversion.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class PNRStatusData
{
    private String BookingStatus, Status, Berth;

    public String getBookingStatus ()
    {
        return BookingStatus;
    }

    public void setBookingStatus (String bookingStatus)
    {
        BookingStatus = bookingStatus;
    }

    public String getStatus ()
    {
        return Status;
    }

    public void setStatus (String status)
    {
        Status = status;
    }

    public String getBerth ()
    {
        return Berth;
    }

    public void setBerth (String berth)
    {
        Berth = berth;
    }
}
