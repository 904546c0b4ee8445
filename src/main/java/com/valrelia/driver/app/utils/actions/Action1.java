package com.valrelia.driver.app.utils.actions;

/**
 * A callback with one argument.
 */
public interface Action1<T> {
	void run(T item);
}
