/*
 * Contract with three no-argument actions for choosing a picture source.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

public interface CameraGalleryController {
	   public void cameraPicture();
	   public void galleryPicture();
	   public void defaultPicture();
}
