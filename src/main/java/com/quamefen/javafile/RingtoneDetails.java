package com.quamefen.javafile;

/**
 * One row of the ringtone list: the raw resource to save and the title to show.
 */
public class RingtoneDetails {
    /**
     * An R.raw id whose bytes Set copies out; 0 names no resource.
     */
    private int ringtoneid;
    private String title;

    public RingtoneDetails(int ringtoneid, String title) {
        this.ringtoneid = ringtoneid;
        this.title = title;
    }

    public int getRingtoneid() {
        return ringtoneid;
    }

    public String getTitle() {
        return title;
    }
}
