/*
 * Stand-in for TalkingData's user profile (TalkingData is not served).
 */
package com.tendcloud.tenddata;

public class TalkingDataProfile {
    private String name;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "{name=" + name + "}";
    }
}
