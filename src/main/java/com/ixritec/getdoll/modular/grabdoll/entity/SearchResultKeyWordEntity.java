/*
 * Holds one search keyword string, with a helper that flattens a list of them.
 */
package com.ixritec.getdoll.modular.grabdoll.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果关键字实体对象
 */
public class SearchResultKeyWordEntity implements Serializable {
    public String searchContent;


    /**
     * Copies each searchContent in order into a new ArrayList, keeping duplicates and nulls. A
     * null list or null element throws NullPointerException.
     */
    public static List<String> searchResultKeyWordEntity2StringList(List<SearchResultKeyWordEntity> searchResultKeyWordEntities) {
        List<String> stringList = new ArrayList<String>();
        for (SearchResultKeyWordEntity searchResultKeyWordEntity : searchResultKeyWordEntities) {
            stringList.add(searchResultKeyWordEntity.searchContent);
        }
        return stringList;
    }
}
