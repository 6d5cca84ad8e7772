/*
 * Describes one training session in the history: a sequence number, a timestamp, a duration and
 * the push-up count. HistoryModel sorts lists of these by dataTime, newest first.
 */
package com.example.rom_pc.autopushups.entity;

public class Training {
    private long number;
    private long dataTime;
    private long duration;
    private int countPushUps;

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getCountPushUps() {
        return countPushUps;
    }

    public void setCountPushUps(int countPushUps) {
        this.countPushUps = countPushUps;
    }
}
