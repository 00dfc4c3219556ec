/*
 * Walks both strings together and decides at the first character that differs in group or in
 * lowercase form; if one is a prefix of the other, the shorter comes first, and null counts as
 * empty. For example, b and A share the English group, and b sorts after a, so A comes first.
 */
package com.calledor.snaptour.utils;

/**
 * Orders names with Korean first, then English, then anything else; alike names compare by
 * character, English ignoring case.
 */
public class OrderingByKorean {

    public static int compare(String left, String right) {
        String l = left == null ? "" : left;
        String r = right == null ? "" : right;

        for (int i = 0; i < Math.min(l.length(), r.length()); i++) {
            char a = l.charAt(i);
            char b = r.charAt(i);
            int group = Integer.compare(group(a), group(b));
            if (group != 0) {
                return group;
            }
            int c = Character.compare(Character.toLowerCase(a), Character.toLowerCase(b));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(l.length(), r.length());
    }

    private static int group(char c) {
        if (c >= '가' && c <= '힣' || c >= 'ㄱ' && c <= 'ㅣ') {
            return 0;
        }
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return 1;
        }
        return 2;
    }
}
