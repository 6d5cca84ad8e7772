/*
 * Record of one invited user as seen by the inviting partner: name, id, the bonus owed for them,
 * and whether that bonus is already credited. All values go in through setters.
 */
package com.example.rom_pc.autopushups.entity;

public class Vassal {
    private String displayName;
    private String userId;
    private long vassalBonus; //бонус партнёру за приглашённого
    /**
     * Starts false, so a freshly built record reads as not yet credited.
     */
    private boolean onPlus; //бонус уже зачислен

    public Vassal() {
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getVassalBonus() {
        return vassalBonus;
    }

    public void setVassalBonus(long vassalBonus) {
        this.vassalBonus = vassalBonus;
    }

    public boolean isOnPlus() {
        return onPlus;
    }

    public void setOnPlus(boolean onPlus) {
        this.onPlus = onPlus;
    }
}
