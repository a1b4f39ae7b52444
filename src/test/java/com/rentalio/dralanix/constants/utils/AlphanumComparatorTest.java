/*
 * Sorts names so that runs of digits compare by numeric value, putting "Grade 2" before "Grade
 * 10". A name that is a prefix of another sorts first, so "Grade 2" comes before "Grade 2 B", and
 * letters still decide the order otherwise, so "Art" comes first.
 */
package com.rentalio.dralanix.constants.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AlphanumComparatorTest {

    @Test
    public void numbersInNamesSortByValue() {
        List<String> names = new ArrayList<>(Arrays.asList("Grade 10", "Grade 2", "Art", "Grade 2 B", "Grade 1"));
        Collections.sort(names, new AlphanumComparator());
        assertEquals(Arrays.asList("Art", "Grade 1", "Grade 2", "Grade 2 B", "Grade 10"), names);
    }
}
