/*
 * Holds the settings a game fills in before starting the SDK; they reach HeroSdk through initSdk,
 * and tests also assign the object to HeroSdk.gameValue directly.
 */
package com.misaza.api;

// 游戏填写的参数
public class HeroAdsGameValue {
    /**
     * Strings start empty, not null, so an unset value reads as an empty string.
     */
    private String mediumId = "";
    private String mediumChannelId = "";
    private String partner = "";
    /**
     * The flags default to false; the tests tie debug to SdkUtils.logDebug output and
     * supportPrivacy to the privacy button.
     */
    private boolean debug = false;
    private boolean supportPrivacy = false;
    private boolean supportMoreGame = false;

    public String getMediumId() {
        return mediumId;
    }

    public void setMediumId(String mediumId) {
        this.mediumId = mediumId;
    }

    public String getMediumChannelId() {
        return mediumChannelId;
    }

    public void setMediumChannelId(String mediumChannelId) {
        this.mediumChannelId = mediumChannelId;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getSupportPrivacy() {
        return supportPrivacy;
    }

    public void setSupportPrivacy(boolean supportPrivacy) {
        this.supportPrivacy = supportPrivacy;
    }

    public boolean getSupportMoreGame() {
        return supportMoreGame;
    }

    public void setSupportMoreGame(boolean supportMoreGame) {
        this.supportMoreGame = supportMoreGame;
    }
}
