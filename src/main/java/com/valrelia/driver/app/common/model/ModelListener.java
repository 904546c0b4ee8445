package com.valrelia.driver.app.common.model;

/**
 * Receives load events from AbstractModel. The model holds listeners weakly, so the registrant
 * must keep its own strong reference.
 */
public interface ModelListener {

    /**
     * called when model start load data
     * @param model
     */
    public void onModelDidStartLoad(IModel model);

    /**
     * called when model failed load data
     * @param model
     * @param error
     */
    public void onModelDidFailed(IModel model, Exception error);

    /**
     * called when model load data successfully
     * @param model
     */
    public void onModelDidFinishLoad(IModel model);
}
