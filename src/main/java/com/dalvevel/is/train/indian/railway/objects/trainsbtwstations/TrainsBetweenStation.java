/*
 * Holder for one result of a between-stations search. It keeps the boarding and deboarding stops
 * (two fields each), departure and arrival dates as text, the distance, a sortBy value, nested
 * Attributes and a list of Fares. Nothing is computed here: each getter returns what its setter
 * stored. attributes and fares stay null until set.
 */
package com.dalvevel.is.train.indian.railway.objects.trainsbtwstations;

import java.util.List;

/**
 * One train found between two stations, with its boarding and deboarding stops and fares.
 */
public class TrainsBetweenStation {

    private String board;
    private String boardStation;
    private String deboard;
    private String deboardStation;
    private String departDate;
    private String arrivalDate;
    /**
     * int, so a distance never set reads 0.
     */
    private int distance;
    private Attributes attributes;
    /**
     * A float used as an ordering key; this class only stores it.
     */
    private float sortBy;
    /**
     * Null until setFares is called, so code reading it should allow for that.
     */
    private List<Fares> fares;

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public String getBoardStation() {
        return boardStation;
    }

    public void setBoardStation(String boardStation) {
        this.boardStation = boardStation;
    }

    public String getDeboard() {
        return deboard;
    }

    public void setDeboard(String deboard) {
        this.deboard = deboard;
    }

    public String getDeboardStation() {
        return deboardStation;
    }

    public void setDeboardStation(String deboardStation) {
        this.deboardStation = deboardStation;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }

    public float getSortBy() {
        return sortBy;
    }

    public void setSortBy(float sortBy) {
        this.sortBy = sortBy;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Fares> getFares() {
        return fares;
    }

    public void setFares(List<Fares> fares) {
        this.fares = fares;
    }
}
