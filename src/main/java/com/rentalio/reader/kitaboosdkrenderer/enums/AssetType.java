/*
 * Lists two asset kinds, ZIP and TAR, with ordinals 0 and 1.
 */
package com.rentalio.reader.kitaboosdkrenderer.enums;

public enum  AssetType {
    ZIP, TAR
}
