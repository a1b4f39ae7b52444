package com.rentalio.dralanix.constants.utils;

import java.util.Comparator;

/**
 * Sorts strings the way people expect: digit runs compare by their number, so "Book 2" comes
 * before "Book 10". Values that are not strings compare as equal.
 */
public class AlphanumComparator implements Comparator {

    private boolean isDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    /** The run of digits or of non-digits that starts at marker. */
    private String getChunk(String s, int slength, int marker) {
        StringBuilder chunk = new StringBuilder();
        char c = s.charAt(marker);
        chunk.append(c);
        marker++;
        boolean digits = isDigit(c);
        while (marker < slength) {
            c = s.charAt(marker);
            if (isDigit(c) != digits) {
                break;
            }
            chunk.append(c);
            marker++;
        }
        return chunk.toString();
    }

    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof String) || !(o2 instanceof String)) {
            return 0;
        }
        String s1 = (String) o1;
        String s2 = (String) o2;

        int thisMarker = 0;
        int thatMarker = 0;
        int s1Length = s1.length();
        int s2Length = s2.length();

        while (thisMarker < s1Length && thatMarker < s2Length) {
            String thisChunk = getChunk(s1, s1Length, thisMarker);
            thisMarker += thisChunk.length();

            String thatChunk = getChunk(s2, s2Length, thatMarker);
            thatMarker += thatChunk.length();

            int result;
            if (isDigit(thisChunk.charAt(0)) && isDigit(thatChunk.charAt(0))) {
                // Same-length digit runs compare digit by digit; otherwise the longer run is the larger number.
                result = thisChunk.length() - thatChunk.length();
                if (result == 0) {
                    result = thisChunk.compareTo(thatChunk);
                }
            } else {
                result = thisChunk.compareTo(thatChunk);
            }

            if (result != 0) {
                return result;
            }
        }

        return s1Length - s2Length;
    }
}
