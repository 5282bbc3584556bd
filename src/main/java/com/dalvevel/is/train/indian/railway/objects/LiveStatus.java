/*
 * Groups a list of LiveStatusData rows under an integer id. Equality depends only on that id, so
 * two instances with the same id but different rows are equal.
 */
package com.dalvevel.is.train.indian.railway.objects;

import java.util.ArrayList;

public class LiveStatus
{
    public int id;
    /**
     * The setter stores the given list itself and the getter returns it, so changes made through
     * either reference are shared.
     */
    public ArrayList <LiveStatusData> liveStatusDatas;

    @Override
    public String toString()
    {
        return "LiveStatus{" +
                "id=" + id +
                ", liveStatusDatas=" + liveStatusDatas +
                '}';
    }

    public ArrayList <LiveStatusData> getLiveStatusDatas ()
    {
        return liveStatusDatas;
    }

    public void setLiveStatusDatas (ArrayList <LiveStatusData> liveStatusDatas)
    {
        this.liveStatusDatas = liveStatusDatas;
    }

    public int getId ()
    {
        return id;
    }

    public void setId (int id)
    {
        this.id = id;
    }

    /**
     * Returns false for null and for other types. For example, ids 4 and 4 compare equal whatever
     * the lists contain.
     */
    @Override
    public boolean equals (Object obj)
    {
        if (obj != null && obj instanceof LiveStatus)
        {
            if (getId () == ((LiveStatus) obj).getId ())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }
}
