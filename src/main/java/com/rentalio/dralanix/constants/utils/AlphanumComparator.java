package com.rentalio.dralanix.constants.utils;

import java.util.Comparator;

/**
 * Orders strings the way people read them: runs of digits compare by their number value
 * ("Book 2" before "Book 10"), everything else by text, ignoring case.
 */
public class AlphanumComparator implements Comparator<Object> {

    @Override
    public int compare(Object o1, Object o2) {
        String s1 = o1 == null ? "" : o1.toString();
        String s2 = o2 == null ? "" : o2.toString();
        int i = 0, j = 0;
        while (i < s1.length() && j < s2.length()) {
            String a = chunk(s1, i), b = chunk(s2, j);
            i += a.length();
            j += b.length();
            int result;
            if (Character.isDigit(a.charAt(0)) && Character.isDigit(b.charAt(0))) {
                result = new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
            } else {
                result = a.compareToIgnoreCase(b);
            }
            if (result != 0) {
                return result;
            }
        }
        return s1.length() - s2.length();
    }

    private static String chunk(String s, int start) {
        boolean digit = Character.isDigit(s.charAt(start));
        int end = start + 1;
        while (end < s.length() && Character.isDigit(s.charAt(end)) == digit) {
            end++;
        }
        return s.substring(start, end);
    }
}
