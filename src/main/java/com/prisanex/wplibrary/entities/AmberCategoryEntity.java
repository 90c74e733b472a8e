package com.prisanex.wplibrary.entities;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One wallpaper of the store, as Gson reads it from the store's lists (the category index, a
 * category, a colour). Passed to the detail screen as an intent extra.
 */
public class AmberCategoryEntity implements Serializable {

    private String id;

    private List<String> tags;

    /** Preview picture URLs keyed by size, e.g. "252x252" (see AmberApiUtils.getPicW). */
    private Map<String, String> preview_image_url;

    /** The full-size picture. */
    private String promotion_image_url;

    public String getId() {
        return id;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, String> getPreview_image_url() {
        return preview_image_url;
    }

    public String getPromotion_image_url() {
        return promotion_image_url;
    }
}
