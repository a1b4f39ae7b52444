/*
 * Works out whether an unpacked EPUB folder is reflowable or fixed-layout. detectBookType first
 * parses META-INF/container.xml to find the package file path. It then runs the same pull-parse
 * loop over that package file, looking for a rendition:layout meta whose text is pre-paginated.
 * The result and the path live in instance fields, so an instance reflects its latest detection. A
 * folder without a container file is given a non-EPUB fixed type instead.
 */
package com.rentalio.renderer;

import com.rentalio.commons.Constants.EBookType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class EpubBooktypeParser {
	/**
	 * Default used when no layout meta is found. It is not reset between calls, so a reused
	 * instance keeps its previous result.
	 */
	private EBookType bookType = EBookType.REFLOWEPUB;
	private String rootFilePath;

	/**
	 * Returns the type for the folder at filePath. Parse failures are printed, and the type held
	 * at that moment is returned, so an unreadable package yields the default or an earlier value.
	 */
	protected EBookType detectBookType(String filePath) {
		String container_file = filePath + "/META-INF/container.xml";
		File file = new File(container_file);
		if (file.exists()) {
			try {
				// The first pass sets rootFilePath from the rootfile element and the second pass
				// opens that path, so the two calls cannot be swapped.
				parseContainer(filePath, file);
				parseContainer(filePath, new File(rootFilePath));

			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			bookType = EBookType.FIXEDKITABOO;
		}
		return bookType;

	}

	/** Path of the OPF package file that {@link #detectBookType} found (null without a container). */
	protected String getRootFilePath() {
		return rootFilePath;
	}

	private void parseContainer(String filePath, File file)
			throws XmlPullParserException, IOException {
		FileInputStream fis = new FileInputStream(file);
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(fis, null);
		int eventType = xpp.getEventType();
		String lastElement = "";
		boolean isMetaLayout = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				break;

			case org.xmlpull.v1.XmlPullParser.START_TAG:
				lastElement = xpp.getName();
				if (lastElement.equalsIgnoreCase("rootfile")) {
					// Takes the first attribute of rootfile as the relative package path; for
					// example, folder /books/42 with OEBPS/content.opf gives
					// /books/42/OEBPS/content.opf.
					rootFilePath = filePath + "/" + xpp.getAttributeValue(0);
					break;
				}

				else if (lastElement.equalsIgnoreCase("meta")
						&& xpp.getAttributeValue("",
								"property") != null) {
					if (xpp.getAttributeValue("",
							"property").equalsIgnoreCase(
							"rendition:layout")) {
						// Only flags the meta here; its value arrives in the following TEXT event.
						isMetaLayout = true;
						break;
					}
				}
				break;

			case XmlPullParser.END_TAG:
				if (xpp.getName().equalsIgnoreCase("metadata")) {
					// Nothing after the end of the metadata block is read.
					return;
				}
				break;

			case org.xmlpull.v1.XmlPullParser.TEXT:

				xpp.getText();
				if (lastElement.equalsIgnoreCase("meta") && isMetaLayout) {
					String metaLayout = xpp.getText();
					// Exact, case-sensitive match: pre-paginated gives the fixed EPUB type, any
					// other layout text gives reflowable, and parsing ends either way.
					if (metaLayout.equals("pre-paginated")) {
						bookType = EBookType.FIXEDEPUB;
						return;
					} else {
						bookType = EBookType.REFLOWEPUB;
						return;
					}
				}
				break;
			}

			eventType = xpp.next();
		}
	}
}
