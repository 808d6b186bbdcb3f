/*
 * Search results: per-category Weight counts, a full and a filtered list of _A items, a total, a
 * recommendation flag and a filter category id that starts at 0.
 */
package org.velreren.android.corejar.model;

import hessian._A;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果集
 * 
 */
public class SearchResult {
    public boolean isCommendatory;

    public List<Weight> wObjList = new ArrayList<Weight>();

    public List<_A> aObjList = new ArrayList<_A>();

    public List<_A> aObjFilterList = new ArrayList<_A>();

    public int total;

    public int filterCid = 0;

    public static int SEARCH_RESULT_COMMENDATORY = 122;

    public static class Weight {
        public int category_id;

        public String category_name;

        public int count;
    }
}
