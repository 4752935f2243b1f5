/*
 * Adapts the loader's callback to ImageUtil's listener and drops the failure reason. For sized
 * ImageUtil variants, it puts the loaded bitmap on the ImageView itself and stores it in the
 * memory cache under the variant's size key.
 */
package com.jalvotor.android.reconstruct.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.R;

	/**
	 * 转发图片加载回调，并缓存加载完成的图片
	 */
	class ImageLoadingWrapper implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
		final ImageUtil.ImageLoadingListener listener;
		final ImageView imageView;
		final ImageUtil owner;

		ImageLoadingWrapper(ImageUtil owner, ImageUtil.ImageLoadingListener listener,
				ImageView iv) {
			super();
			this.owner = owner;
			this.listener = listener;
			this.imageView = iv;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingStarted(imageUri, view);
			}
			// The tag lets a later displayImage on the same ImageView find and cancel this task.
			if (owner.imageSize != null) {
				try {
					imageView.setTag(R.string.tag_image, view);
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				com.nostra13.universalimageloader.core.assist.FailReason failReason) {
			if (listener != null) {
				listener.onLoadingFailed(imageUri, view);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// Recording the URI once, with no duplicates, lets clearCachedImages evict it later.
			if (!owner.pendingUris.contains(imageUri)) {
				owner.pendingUris.add(imageUri);
			}
			AppLog.error(
					owner.TAG,
					"loading complete image uri=" + imageUri
							+ ",bitmap size is " + loadedImage.getByteCount());
			if (listener != null) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}
			// Sized loads go through loadImage, which is not bound to the ImageView, so the bitmap
			// is set here and the tag is cleared.
			if (owner.imageSize != null) {
				if (loadedImage != null && !loadedImage.isRecycled()) {
					imageView.setImageBitmap(loadedImage);
					owner.putCachedBitmap(imageUri, loadedImage);
				}
				try {
					imageView.setTag(R.string.tag_image, null);
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingCancelled(imageUri, view);
			}
		}
	}
