/*
 * Holds one reminder: an on/off flag, an id, date and time strings, and pnr1, the PNR string that
 * AlarmHistoryFragment matches against. Its fields are read and written by Gson from the stored
 * JSON list. equals decides identity from pnr1 and, unless the id is -1, from the id as well.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class AddReminderData
{
    public boolean onOff;
    PNRData pnrData;
    public int Id;
    public String date, time, pnr1;

    public boolean isOnOff()
    {
        return onOff;
    }

    public void setOnOff(boolean onOff)
    {
        this.onOff = onOff;
    }

    public PNRData getPnrData()
    {
        return pnrData;
    }

    public void setPnrData(PNRData pnrData)
    {
        this.pnrData = pnrData;
    }

    public int getId()
    {
        return Id;
    }

    public void setId(int id)
    {
        Id = id;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    @Override
    public String toString()
    {
        return "AddReminderData{" +
                "onOff=" + onOff +
                ", pnrData=" + pnrData +
                ", Id=" + Id +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", pnr1='" + pnr1 + '\'' +
                '}';
    }

    public String getPnr1()
    {
        return pnr1;
    }

    public void setPnr1(String pnr1)
    {
        this.pnr1 = pnr1;
    }

    /**
     * With Id -1 only pnr1 is compared, so any reminder for the same PNR matches. Otherwise both
     * must agree: pnr1 1234567890 with Id 2 does not equal the same PNR with Id 3. This object's
     * pnr1 must be non-null.
     */
    @Override
    public boolean equals(Object obj)
    {
        boolean sameSame = false;

        if (obj != null && obj instanceof AddReminderData)
        {
            if(getId() != -1)
            {
                sameSame = getPnr1().equals(((AddReminderData) obj).getPnr1()) && getId() == (((AddReminderData) obj).getId());
            }
            else {
                sameSame = getPnr1().equals(((AddReminderData) obj).getPnr1());
            }
        }

        return sameSame;
    }

}
