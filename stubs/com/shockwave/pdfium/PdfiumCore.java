// Stand-in for pdfium-android's com.shockwave.pdfium.PdfiumCore (its native library can't load on the JVM):
// the members the reader calls, handing on to Apache PDFBox to open (with password), size and render pages.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

public class PdfiumCore {

    public PdfiumCore(Context context) {
    }

    /** Opens the PDF behind the descriptor; a wrong password throws {@link PdfPasswordException}. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        FileInputStream in = new FileInputStream(fd.getFileDescriptor());
        in.getChannel().position(0);
        try {
            return new PdfDocument(PDDocument.load(in, password));
        } catch (InvalidPasswordException e) {
            throw new PdfPasswordException(e.getMessage());
        }
    }

    /** Makes the page ready to size and render; returns its native handle (here its index). */
    public long openPage(PdfDocument doc, int pageIndex) {
        synchronized (doc.document) {   // pool threads share the document; PDFBox's is for one thread at a time
            doc.document.getPage(pageIndex);
        }
        return pageIndex;
    }

    public int getPageWidthPoint(PdfDocument doc, int index) {
        return Math.round(box(doc, index).getWidth());
    }

    public int getPageHeightPoint(PdfDocument doc, int index) {
        return Math.round(box(doc, index).getHeight());
    }

    private PDRectangle box(PdfDocument doc, int index) {
        synchronized (doc.document) {
            return doc.document.getPage(index).getCropBox();
        }
    }

    /**
     * Renders the page scaled to sizeX x sizeY, drawn at (startX, startY) of the bitmap, as pdfium does.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int sizeX, int sizeY) {
        try {
            PDRectangle box = box(doc, pageIndex);
            BufferedImage image = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setBackground(java.awt.Color.WHITE);
            g.clearRect(startX, startY, sizeX, sizeY);
            AffineTransform at = new AffineTransform();
            at.translate(startX, startY);
            at.scale(sizeX / box.getWidth(), sizeY / box.getHeight());
            g.transform(at);
            synchronized (doc.document) {
                doc.renderer.renderPageToGraphics(pageIndex, g);
            }
            g.dispose();
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            bitmap.setPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
