package com.valrelia.driver.app.utils;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Image load callback with empty defaults; callers override only the events they need.
 */
public abstract class ImageLoaderUtilListener extends SimpleImageLoadingListener {
}
