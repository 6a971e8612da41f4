/*
 * Holds an image as an optional bitmap, URL and id.
 */
package jp.meltara.henai

import android.graphics.Bitmap

data class ImageInfo(var image: Bitmap?= null, var imageUrl: String?= null, val id: Int ?= null)
