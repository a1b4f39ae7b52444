// Stand-in for pdfium-android's com.shockwave.pdfium.PdfPasswordException (its native library can't load on
// the JVM): thrown by PdfiumCore.newDocument when the PDF's password is wrong.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {
    public PdfPasswordException(String message) {
        super(message);
    }
}
