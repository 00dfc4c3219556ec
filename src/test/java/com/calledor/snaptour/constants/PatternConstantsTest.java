package com.calledor.snaptour.constants;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Pattern;

import org.junit.Test;

public class PatternConstantsTest {

    private static void accepts(Pattern pattern, String... values) {
        for (String value : values) {
            assertTrue(value, pattern.matcher(value).matches());
        }
    }

    private static void refuses(Pattern pattern, String... values) {
        for (String value : values) {
            assertFalse(value, pattern.matcher(value).matches());
        }
    }

    @Test
    public void passwordNeedsLettersAndDigitsWithoutSpaces() {
        accepts(PatternConstants.passwordCharPattern, "abc123", "Pass!word9");
        refuses(PatternConstants.passwordCharPattern, "abcdef", "123456", "abc 123", "비밀번호12");
    }

    @Test
    public void emailNeedsOneAtAndADomain() {
        accepts(PatternConstants.emailPattern, "traveller@example.com", "a.b+c@mail.co.kr");
        refuses(PatternConstants.emailPattern, "example.com", "a@b", "a@@b.com", "a b@c.com");
    }

    @Test
    public void nickIsTwoToTenKoreanEnglishOrDigits() {
        accepts(PatternConstants.PATTERN_NICK, "여행", "Tom2", "abcdefghij");
        refuses(PatternConstants.PATTERN_NICK, "a", "abcdefghijk", "nick_name", "닉 네임", "ㄱㄴ");
    }

    @Test
    public void keywordChunkIsKoreanEnglishOrDigitsWhileComposing() {
        accepts(PatternConstants.PATTERN_KEYWORD, "서울", "Seoul2", "ㅅ", "");
        refuses(PatternConstants.PATTERN_KEYWORD, "#tag", "a b", "!");
    }
}
