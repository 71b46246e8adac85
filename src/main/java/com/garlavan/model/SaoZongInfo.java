/*
 * Plain data holder for one row of the saozong table, with no logic of its own.
 */
package com.garlavan.model;

/**
 * One counted step: the day's count after it and when it happened (yyyy-MM-dd HH:mm:ss).
 */
public class SaoZongInfo {
    private int id;
    private int step;
    /**
     * StepDataReader cuts such strings by character position, so the time format must stay exact.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
