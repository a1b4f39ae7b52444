package com.rentalio.reader.kitaboosdkrenderer.enums;

/**
 * Type of a book as the server and the host name it ("EPUB", "REFLOW_EPUB3", "AUDIO", "VIDEO"…), and as the reader
 * database stores it (also TEXT and HTML).
 */
public enum EBookType {
	DEFAULT, EPUB, FIXED_EPUB_IMAGE, REFLOW_EPUB3, Author_REFLOW_EPUB3, AUDIO, TEXT, HTML, VIDEO
}
