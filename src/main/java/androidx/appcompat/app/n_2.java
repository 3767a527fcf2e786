package androidx.appcompat.app;

import android.app.Application;

import com.facebook.imagepipeline.core.ImagePipelineFactory;

/** Start-up work run off the main thread; the kind says which. */
public final class n_2 implements Runnable {
	private final Application application;
	private final int kind;

	public n_2(Application application, int kind) {
		this.application = application;
		this.kind = kind;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 1:
				// Trims the image disk caches to the low-space sizes the Application set up.
				ImagePipelineFactory factory = ImagePipelineFactory.getInstance();
				factory.getMainFileCache().trimToMinimum();
				factory.getSmallImageFileCache().trimToMinimum();
				return;
		}
	}
}
