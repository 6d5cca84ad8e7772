/*
 * One chart point, a float value paired with a long timestamp, both set through setters.
 */
package com.example.rom_pc.autopushups.entity;

public class ChartData {
    private float value; //отжиманий за день
    private long dateTime;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }
}
