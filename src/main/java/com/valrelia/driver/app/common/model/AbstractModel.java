/*
 * Base model that keeps a set of listeners and tells them when a load starts, finishes or fails.
 * Here the state queries all answer false and loadData and cancelLoad do nothing, so subclasses
 * supply the real loading. Listeners are held as weak keys, so one that nothing else references
 * can drop out without removeListener.
 */
package com.valrelia.driver.app.common.model;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class AbstractModel implements IModel {

    /**
     * Used as a weak set: values are always null, and adding the same listener twice keeps a
     * single entry.
     */
    private WeakHashMap<ModelListener, Void> modelListeners;

    /**
     * @category Life cycle
     */
    public AbstractModel() {
        modelListeners = new WeakHashMap<ModelListener, Void>();
    }

    public void addListener(ModelListener listener) {
        modelListeners.put(listener, null);
    }

    public void removeListener(ModelListener listener) {
        modelListeners.remove(listener);
    }

    public void removeAllListeners() {
        modelListeners.clear();
    }

    public boolean isDataLoaded() {
        return false;
    }

    public boolean isLoadingData() {
        return false;
    }

    public boolean isLoadingMoreData() {
        return false;
    }

    public boolean isDataOutdated() {
        return false;
    }

    public void loadData() {}

    public void cancelLoad() {}

    protected void notifyModelStartLoad() {
        // Copies the keys first so a listener that adds or removes listeners in its callback does
        // not change the live map during the loop.
        ArrayList<ModelListener> listeners = new ArrayList<ModelListener>(modelListeners.keySet());
        for (ModelListener aListener : listeners) {
            aListener.onModelDidStartLoad(this);
        }
    }

    protected void notifyModelFinishLoad() {
        ArrayList<ModelListener> listeners = new ArrayList<ModelListener>(modelListeners.keySet());
        for (ModelListener aListener : listeners) {
            aListener.onModelDidFinishLoad(this);
        }
    }

    protected void notifyModelLoadFailed(Exception error) {
        ArrayList<ModelListener> listeners = new ArrayList<ModelListener>(modelListeners.keySet());
        for (ModelListener aListener : listeners) {
            aListener.onModelDidFailed(this, error);
        }
    }
}
