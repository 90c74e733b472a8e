package com.prisanex.wplibrary.entities;

import java.util.List;

/**
 * One page of a store list (a category, the featured wallpapers, a colour), as Gson reads the
 * answer {"data":[entity, …]}.
 */
public class AmberCategoryListEntity {

    private List<AmberCategoryEntity> data;

    public List<AmberCategoryEntity> getData() {
        return data;
    }
}
