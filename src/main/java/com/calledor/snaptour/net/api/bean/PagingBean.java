package com.calledor.snaptour.net.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list answer: the rows and the totals over all pages.
 */
public class PagingBean<T> implements Serializable {

    private List<T> list;
    private int totalRow = 0;
    private int totalPage = 0;

    public List<T> getList() {
        return list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
