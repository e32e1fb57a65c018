/*
 * Plain holder for paging figures: current page and result/page totals.
 */
package com.ixritec.getdoll.common.base;

public class PagerManagerBean {


    public int currentPage;
    public int totalResults;
    public int totalPage;
    public int results;

}
