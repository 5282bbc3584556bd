/*
 * One fare entry for a single class type, with every amount a whole int. total is stored through
 * setTotal and is never computed from the five charges here. It equals their sum only if whoever
 * fills the object keeps it that way.
 */
package com.dalvevel.is.train.indian.railway.objects.trainsbtwstations;

/**
 * Fare of one class; total is the sum of the five charges.
 */
public class Fares {

    /**
     * Identifies which class this fare is for. One Fares object exists per entry in
     * TrainsBetweenStation's fares list.
     */
    private String type;
    /**
     * The amounts are ints that default to 0, so a charge that was never set counts as zero, not
     * as missing.
     */
    private int baseFare;
    private int serviceCharge;
    private int railwayCharges;
    private int cateringCharges;
    private int otherCharges;
    private int total;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(int baseFare) {
        this.baseFare = baseFare;
    }

    public int getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(int serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public int getRailwayCharges() {
        return railwayCharges;
    }

    public void setRailwayCharges(int railwayCharges) {
        this.railwayCharges = railwayCharges;
    }

    public int getCateringCharges() {
        return cateringCharges;
    }

    public void setCateringCharges(int cateringCharges) {
        this.cateringCharges = cateringCharges;
    }

    public int getOtherCharges() {
        return otherCharges;
    }

    public void setOtherCharges(int otherCharges) {
        this.otherCharges = otherCharges;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
