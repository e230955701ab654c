/*
 * Generic holder that is filled from the backend's answers or built locally, as
 * DataManager.searchCached does.
 */
package w.jrqn8.udss.x3p.k99a.l3q.ybdbq;

import java.util.ArrayList;

/**
 * One answer of the backend: a status code, paging figures and the items of this page. A new
 * response counts as a success (200) until a code is set.
 */
public class ApiResponse<T> {
    private int code = 200;
    private int pages;
    private int total;
    /**
     * Null until setData runs, so getItems can return null.
     */
    private ArrayList<T> data;

    public boolean isSuccess() {
        return code == 200;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the list itself rather than a copy, so changes to it show in the response.
     */
    public ArrayList<T> getItems() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
