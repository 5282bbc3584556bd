/*
 * Pairs a source-station time with a destination-station time, both kept as unparsed strings;
 * toString prints each in single quotes and shows 'null' for a value never set.
 */
package com.dalvevel.is.train.indian.railway.objects;

public class Time {
    public String SourceTime;
    public String DestinationTime;

    @Override
    public String toString() {
        return "Time{" +
                "SourceTime='" + SourceTime + '\'' +
                ", DestinationTime='" + DestinationTime + '\'' +
                '}';
    }

    public String getSourceTime() {
        return SourceTime;
    }

    public void setSourceTime(String sourceTime) {
        SourceTime = sourceTime;
    }

    public String getDestinationTime() {
        return DestinationTime;
    }

    public void setDestinationTime(String destinationTime) {
        DestinationTime = destinationTime;
    }
}
