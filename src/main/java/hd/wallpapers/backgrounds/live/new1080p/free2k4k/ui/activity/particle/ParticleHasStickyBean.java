/*
 * Holds the name and drawable resource of one sticker entry as plain get and set pairs with no
 * checks; an unset name is null and an unset resource is 0.
 */
package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.particle;

import android.support.annotation.IdRes;

public class ParticleHasStickyBean {

    private String stickyName;

    @IdRes
    private int drawableResNormal;


    public int getDrawableResNormal() {
        return drawableResNormal;
    }

    public void setDrawableResNormal(int drawableResNormal) {
        this.drawableResNormal = drawableResNormal;
    }


    public String getStickyName() {
        return stickyName;
    }

    public void setStickyName(String stickyName) {
        this.stickyName = stickyName;
    }
}
