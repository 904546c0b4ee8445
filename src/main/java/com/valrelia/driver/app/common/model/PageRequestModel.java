/*
 * Paged model: the subclass builds a request from a page index and size and pulls a list out of
 * the response. A load always asks for page 0, and more data is assumed whenever the page came
 * back full.
 */
package com.valrelia.driver.app.common.model;

import com.valrelia.driver.app.common.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class PageRequestModel<T> extends HttpRequestModel {

    public interface PageRequestModelListener<T> extends ModelListener {
        public void onModelDidLoadPage(int page, List<T> aPageObjects, boolean hasMoreData);
    }

    private int mPageSize;
    private int mCurrentPage;
    private boolean mHasMoreData = false;
    private ArrayList<T> mObjects;

    /**
     * initialize a custom PageRequestModel
     * @param pageSize
     */
    public PageRequestModel(int pageSize) {
        mPageSize = pageSize;
    }

    protected abstract ApiRequest createRequest(int pageIndex, int pageSize);
    protected abstract List<T> objectsFromResponse(Object response);

    @Override
    protected ApiRequest onCreateLoadDataRequest() {
        return createRequest(0, mPageSize);
    }

    public void loadNextPage() {

    }

    @Override
    protected void onLoadSuccess(Object response) {
        List<T> objects = objectsFromResponse(response);
        // With page size 20, 20 items gives true and 19 gives false. objectsFromResponse must not
        // return null.
        mHasMoreData = objects.size() >= mPageSize;
        notifyDidLoadPageObjects(0, objects, mHasMoreData);
        super.onLoadSuccess(response);
    }

    protected void notifyDidLoadPageObjects(int pageNumber, List<T> objects, boolean hasNextPage) {
    }

}
