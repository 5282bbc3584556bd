package com.dalvevel.is.train.indian.railway.objects;

/**
 * Live status of one station on a run. Every number and flag uses a boxed type, so any of them may
 * be null when not set. Unboxing one, such as in an if on getArr() or in arithmetic on
 * getDelayArr(), throws NullPointerException if it is unset.
 */
public class TrainStatusData {

    private String stnCode;
    private String stnName;
    private String actArr;
    private String actDep;
    /**
     * Boxed, so null means the value was never set, unlike a primitive that would read as 0.
     */
    private Integer dayCnt;
    private String schArrTime;
    private String schDepTime;
    private Integer schDayCnt;
    /**
     * Boxed like the other numbers; check for null before comparing or adding.
     */
    private Integer delayArr;
    private Integer delayDep;
    /**
     * Boolean object rather than a primitive, so it can hold true, false or null. A null value
     * throws when used directly as a condition.
     */
    private Boolean arr;
    private Boolean dep;
    private Integer distance;
    private String journeyDate;
    private String actArrDate;
    private String actDepDate;
    private Integer haltMins;
    /**
     * Kept as a string, unlike the integer counts above, so it is never parsed or checked here.
     */
    private String dayDiff;
    private Boolean stoppingStn;
    private Boolean dvrtdStn;
    private Boolean travelled;
    private Boolean updWaitngArr;
    private Boolean updWaitngDep;
    /**
     * Boxed, so an unknown platform can be null instead of 0; unboxing it without a check throws.
     */
    private Integer pfNo;

    /**
     *
     * @return
     * The stnCode
     */
    public String getStnCode() {
        return stnCode;
    }

    /**
     *
     * @param stnCode
     * The stnCode
     */
    public void setStnCode(String stnCode) {
        this.stnCode = stnCode;
    }

    /**
     *
     * @return
     * The stnName
     */
    public String getStnName() {
        return stnName;
    }

    /**
     *
     * @param stnName
     * The stnName
     */
    public void setStnName(String stnName) {
        this.stnName = stnName;
    }

    /**
     *
     * @return
     * The actArr
     */
    public String getActArr() {
        return actArr;
    }

    /**
     *
     * @param actArr
     * The actArr
     */
    public void setActArr(String actArr) {
        this.actArr = actArr;
    }

    /**
     *
     * @return
     * The actDep
     */
    public String getActDep() {
        return actDep;
    }

    /**
     *
     * @param actDep
     * The actDep
     */
    public void setActDep(String actDep) {
        this.actDep = actDep;
    }

    /**
     *
     * @return
     * The dayCnt
     */
    public Integer getDayCnt() {
        return dayCnt;
    }

    /**
     *
     * @param dayCnt
     * The dayCnt
     */
    public void setDayCnt(Integer dayCnt) {
        this.dayCnt = dayCnt;
    }

    /**
     *
     * @return
     * The schArrTime
     */
    public String getSchArrTime() {
        return schArrTime;
    }

    /**
     *
     * @param schArrTime
     * The schArrTime
     */
    public void setSchArrTime(String schArrTime) {
        this.schArrTime = schArrTime;
    }

    /**
     *
     * @return
     * The schDepTime
     */
    public String getSchDepTime() {
        return schDepTime;
    }

    /**
     *
     * @param schDepTime
     * The schDepTime
     */
    public void setSchDepTime(String schDepTime) {
        this.schDepTime = schDepTime;
    }

    /**
     *
     * @return
     * The schDayCnt
     */
    public Integer getSchDayCnt() {
        return schDayCnt;
    }

    /**
     *
     * @param schDayCnt
     * The schDayCnt
     */
    public void setSchDayCnt(Integer schDayCnt) {
        this.schDayCnt = schDayCnt;
    }

    /**
     *
     * @return
     * The delayArr
     */
    public Integer getDelayArr() {
        return delayArr;
    }

    /**
     *
     * @param delayArr
     * The delayArr
     */
    public void setDelayArr(Integer delayArr) {
        this.delayArr = delayArr;
    }

    /**
     *
     * @return
     * The delayDep
     */
    public Integer getDelayDep() {
        return delayDep;
    }

    /**
     *
     * @param delayDep
     * The delayDep
     */
    public void setDelayDep(Integer delayDep) {
        this.delayDep = delayDep;
    }

    /**
     *
     * @return
     * The arr
     */
    public Boolean getArr() {
        return arr;
    }

    /**
     *
     * @param arr
     * The arr
     */
    public void setArr(Boolean arr) {
        this.arr = arr;
    }

    /**
     *
     * @return
     * The dep
     */
    public Boolean getDep() {
        return dep;
    }

    /**
     *
     * @param dep
     * The dep
     */
    public void setDep(Boolean dep) {
        this.dep = dep;
    }

    /**
     *
     * @return
     * The distance
     */
    public Integer getDistance() {
        return distance;
    }

    /**
     *
     * @param distance
     * The distance
     */
    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /**
     *
     * @return
     * The journeyDate
     */
    public String getJourneyDate() {
        return journeyDate;
    }

    /**
     *
     * @param journeyDate
     * The journeyDate
     */
    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    /**
     *
     * @return
     * The actArrDate
     */
    public String getActArrDate() {
        return actArrDate;
    }

    /**
     *
     * @param actArrDate
     * The actArrDate
     */
    public void setActArrDate(String actArrDate) {
        this.actArrDate = actArrDate;
    }

    /**
     *
     * @return
     * The actDepDate
     */
    public String getActDepDate() {
        return actDepDate;
    }

    /**
     *
     * @param actDepDate
     * The actDepDate
     */
    public void setActDepDate(String actDepDate) {
        this.actDepDate = actDepDate;
    }

    /**
     *
     * @return
     * The haltMins
     */
    public Integer getHaltMins() {
        return haltMins;
    }

    /**
     *
     * @param haltMins
     * The haltMins
     */
    public void setHaltMins(Integer haltMins) {
        this.haltMins = haltMins;
    }

    /**
     *
     * @return
     * The dayDiff
     */
    public String getDayDiff() {
        return dayDiff;
    }

    /**
     *
     * @param dayDiff
     * The dayDiff
     */
    public void setDayDiff(String dayDiff) {
        this.dayDiff = dayDiff;
    }

    /**
     *
     * @return
     * The stoppingStn
     */
    public Boolean getStoppingStn() {
        return stoppingStn;
    }

    /**
     *
     * @param stoppingStn
     * The stoppingStn
     */
    public void setStoppingStn(Boolean stoppingStn) {
        this.stoppingStn = stoppingStn;
    }

    /**
     *
     * @return
     * The dvrtdStn
     */
    public Boolean getDvrtdStn() {
        return dvrtdStn;
    }

    /**
     *
     * @param dvrtdStn
     * The dvrtdStn
     */
    public void setDvrtdStn(Boolean dvrtdStn) {
        this.dvrtdStn = dvrtdStn;
    }

    /**
     *
     * @return
     * The travelled
     */
    public Boolean getTravelled() {
        return travelled;
    }

    /**
     *
     * @param travelled
     * The travelled
     */
    public void setTravelled(Boolean travelled) {
        this.travelled = travelled;
    }

    /**
     *
     * @return
     * The updWaitngArr
     */
    public Boolean getUpdWaitngArr() {
        return updWaitngArr;
    }

    /**
     *
     * @param updWaitngArr
     * The updWaitngArr
     */
    public void setUpdWaitngArr(Boolean updWaitngArr) {
        this.updWaitngArr = updWaitngArr;
    }

    /**
     *
     * @return
     * The updWaitngDep
     */
    public Boolean getUpdWaitngDep() {
        return updWaitngDep;
    }

    /**
     *
     * @param updWaitngDep
     * The updWaitngDep
     */
    public void setUpdWaitngDep(Boolean updWaitngDep) {
        this.updWaitngDep = updWaitngDep;
    }

    /**
     *
     * @return
     * The pfNo
     */
    public Integer getPfNo() {
        return pfNo;
    }

    /**
     *
     * @param pfNo
     * The pfNo
     */
    public void setPfNo(Integer pfNo) {
        this.pfNo = pfNo;
    }

}
