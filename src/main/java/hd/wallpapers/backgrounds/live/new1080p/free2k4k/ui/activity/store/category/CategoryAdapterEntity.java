package hd.wallpapers.backgrounds.live.new1080p.free2k4k.ui.activity.store.category;

import com.prisanex.wplibrary.entities.AmberCategoryEntity;

import java.util.List;

/**
 * One card of the categories tab: a category's title as the store's index names it, and its
 * wallpapers.
 */
public class CategoryAdapterEntity {

    public String mCategoryTilte;

    public List<AmberCategoryEntity> mCategoryList;
}
