package xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads the book's XML files (eBook.xml): parses a file into a DOM and reads an element's child text. */
public class XmlHelper {

    /** Parses the file at path (or the given stream when not null); null when it is missing or not XML. */
    public static Document parseDocument(String path, InputStream stream) {
        try {
            InputStream in = stream != null ? stream : new FileInputStream(new File(path));
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of element's first child named tag; "" when there is none. */
    public static String getValue(Element element, String tag) {
        if (element == null) {
            return "";
        }
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
