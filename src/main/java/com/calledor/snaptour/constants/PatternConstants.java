package com.calledor.snaptour.constants;

import java.util.regex.Pattern;

/**
 * Input patterns, matched against the whole text.
 */
public class PatternConstants {

    /**
     * Nickname: 2 to 10 Korean syllables, English letters or digits.
     */
    public static final Pattern PATTERN_NICK = Pattern.compile("^[가-힣a-zA-Z0-9]{2,10}$");

    /**
     * Password characters: printable ASCII without spaces, with at least one letter and one
     * digit. The length is checked separately.
     */
    public static final Pattern passwordCharPattern = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9])[\\x21-\\x7E]+$");

    public static final Pattern emailPattern = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * A typed keyword chunk: Korean (jamo too, while composing), English letters or digits.
     */
    public static final Pattern PATTERN_KEYWORD = Pattern.compile("^[ㄱ-ㅎㅏ-ㅣ가-힣a-zA-Z0-9]*$");
}
