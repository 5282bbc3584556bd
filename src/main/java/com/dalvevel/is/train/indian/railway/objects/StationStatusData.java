/*
 * Plain holder for one train's row in a station's status, filled field by field through setters
 * and read back through matching getters. Nothing is parsed or checked here. Times, delays and the
 * platform stay exactly as given, and each field stays null until its setter is called.
 */
package com.dalvevel.is.train.indian.railway.objects;

/**
 * One train due at a station, every value kept as display text.
 */
public class StationStatusData {

    /**
     * Kept as text, so leading zeros in the number survive.
     */
    private String trainNumber;
    private String trainName;
    private String startCode;
    private String endCode;
    /**
     * Text rather than a number, so a platform not yet known can be carried as any text or left
     * null.
     */
    private String platform;
    /**
     * Delays are text. Any code that needs to compare or add them must parse them itself.
     */
    private String delayInArr;
    private String schArr;
    private String actArr;
    /**
     * Same rule as the arrival delay: text, never parsed here.
     */
    private String delayInDep;
    private String schDep;
    private String actDep;

    public String getTrainNumber() {
        return trainNumber;
    }

    public void setTrainNumber(String trainNumber) {
        this.trainNumber = trainNumber;
    }

    public String getTrainName() {
        return trainName;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }

    public String getEndCode() {
        return endCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDelayInArr() {
        return delayInArr;
    }

    public void setDelayInArr(String delayInArr) {
        this.delayInArr = delayInArr;
    }

    public String getSchArr() {
        return schArr;
    }

    public void setSchArr(String schArr) {
        this.schArr = schArr;
    }

    public String getActArr() {
        return actArr;
    }

    public void setActArr(String actArr) {
        this.actArr = actArr;
    }

    public String getDelayInDep() {
        return delayInDep;
    }

    public void setDelayInDep(String delayInDep) {
        this.delayInDep = delayInDep;
    }

    public String getSchDep() {
        return schDep;
    }

    public void setSchDep(String schDep) {
        this.schDep = schDep;
    }

    public String getActDep() {
        return actDep;
    }

    public void setActDep(String actDep) {
        this.actDep = actDep;
    }
}
