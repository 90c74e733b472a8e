package com.prisanex.wplibrary.event;

/**
 * Posted when the wallpaper was set from a picture of the user's own, at path.
 */
public class UseSystemPicEvent {

    private String path;

    public UseSystemPicEvent(String path) {
        this.path = path;
    }
}
