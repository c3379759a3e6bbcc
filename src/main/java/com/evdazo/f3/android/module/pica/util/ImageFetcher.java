package com.evdazo.f3.android.module.pica.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdazo.f3.android.corea.manager.Engine;
import com.evdazo.f3.ec609782.android.R;

/** Loads list pictures into ImageViews through Universal Image Loader. */
public class ImageFetcher {
	private Context mContext;
	private DisplayImageOptions options;

	/**
	 * @param size
	 *            the thumbnail size; not used, since Universal Image Loader sizes the pictures
	 *            to their views
	 */
	public ImageFetcher(Context context, int size) {
		// Holds the application context, so the fetcher does not keep an activity alive.
		mContext = context.getApplicationContext();
		// One default picture covers loading, an empty URL and a failure. Images are cached in
		// memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.module_pica_detail_default)
				.showImageForEmptyUri(R.drawable.module_pica_detail_default)
				.showImageOnFail(R.drawable.module_pica_detail_default)
				.cacheInMemory()
				.cacheOnDisc()
				.build();
	}

	public void loadImage(String url, ImageView imageView) {
		// Configures the shared loader if no screen has done so yet, since it must be initialised
		// before display.
		Engine.initImageLoader(mContext);
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** true pauses the loading (e.g. while a screen is away), false resumes it. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		Engine.initImageLoader(mContext);
		if (exitTasksEarly) {
			// Pause and resume act on the shared loader, so they affect loads on every screen.
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}
}
