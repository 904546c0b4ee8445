/*
 * Lazily builds and returns one shared Universal Image Loader, configured with a cache folder on
 * external storage, MD5-named cache files, an age limit on cached files and last-in-first-out
 * loading. The setup runs under a lock, so only the first call configures the loader.
 */
package com.valrelia.driver.app.utils;

import android.os.Environment;

import com.valrelia.driver.app.EDJApp;
import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ImageLoaderUtil {
	private static final String GET_COMMON_IMAGE_LOADER_LOCK = "GET_COMMON_IMAGE_LOADER_LOCK";

	private static ImageLoader imageLoader;

	private static final String IMAGE_CACHE_FOLDER_NAME = "IMAGE_CACHE";
	/**
	 * 24 * 3600 * 1000 = 86,400,000, handed to the disc cache as its age limit.
	 */
	private static final long CACHE_MAX_AGE = 24 * 3600 * 1000L;// 最大缓存时间为一天

	public static ImageLoader getImageLoader() {
		// Locks on an interned string constant, so concurrent first calls cannot both configure
		// the loader.
		synchronized (GET_COMMON_IMAGE_LOADER_LOCK) {
			if (imageLoader == null) {
				File cacheDir = new File(Environment
						.getExternalStorageDirectory().getPath(),
						IMAGE_CACHE_FOLDER_NAME);
				if (!cacheDir.exists()) {
					// mkdir creates only the last folder; the external storage root must already
					// exist.
					cacheDir.mkdir();
				}
				// Loader threads run at NORM_PRIORITY - 2, i.e. priority 3, and LIFO order loads
				// the most recently requested images first.
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
						EDJApp.getInstance())
						.threadPriority(Thread.NORM_PRIORITY - 2)
						.denyCacheImageMultipleSizesInMemory()
						.discCacheFileNameGenerator(
								new Md5FileNameGenerator())
						.discCache(
								new LimitedAgeDiscCache(cacheDir,
										CACHE_MAX_AGE))
						.tasksProcessingOrder(QueueProcessingType.LIFO)
						.build();
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(config);
			}
			return imageLoader;
		}
	}
}
