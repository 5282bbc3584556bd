/*
 * Pair of strings named left and right part, with getters, setters and a toString that prints
 * both. It does nothing beyond storing them.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class LiveStatusData
{
    /**
     * Both start as null until set.
     */
    public String Leftpart, Rightpart;

    public String getLeftpart ()
    {
        return Leftpart;
    }

    public void setLeftpart (String leftpart)
    {
        Leftpart = leftpart;
    }

    public String getRightpart ()
    {
        return Rightpart;
    }

    public void setRightpart (String rightpart)
    {
        Rightpart = rightpart;
    }

    @Override
    public String toString ()
    {
        return "LiveStatusData{" +
                "Leftpart='" + Leftpart + '\'' +
                ", Rightpart='" + Rightpart + '\'' +
                '}';
    }
}
