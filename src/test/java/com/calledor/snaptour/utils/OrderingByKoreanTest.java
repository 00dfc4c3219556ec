/*
 * Sorting with OrderingByKorean.compare puts Hangul nicks first, then Latin ones alphabetically,
 * then nicks starting with a digit.
 */
package com.calledor.snaptour.utils;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OrderingByKoreanTest {

    @Test
    public void koreanNicksComeFirstThenEnglishThenTheRest() {
        List<String> nicks = new ArrayList<>(Arrays.asList("bob", "나래", "1st", "Alice", "가람", "alice2"));
        nicks.sort(OrderingByKorean::compare);
        assertEquals(Arrays.asList("가람", "나래", "Alice", "alice2", "bob", "1st"), nicks);
    }
}
