package com.valrelia.driver.app.common.model;

/**
 * model for data load
 */
public interface IModel {

    /**
     * whether model loaded data successfully ever or not
     * @return
     */
    public boolean isDataLoaded();

    /**
     * whether model is loading data now or not
     * @return
     */
    public boolean isLoadingData();

    /**
     * whether model is loading more data now or not
     * @return
     */
    public boolean isLoadingMoreData();

    /**
     * whether the data is outdated or not
     * @return
     */
    public boolean isDataOutdated();

    /**
     * trigger the load action
     */
    public void loadData();

    /**
     * cancel the load action
     */
    public void cancelLoad();
}
