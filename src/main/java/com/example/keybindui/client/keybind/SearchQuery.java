package com.example.keybindui.client.keybind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Parsed search text: space-separated tokens that must all match. Prefixes: "mod:" (mod name
 * contains), "key:" (key text, spaces dropped, is the token or ends in "+token"), "@conflito" and
 * "@semtecla"; any other token is looked up in the entry's search blob.
 */
public final class SearchQuery {

    private final List<String> tokens;

    private SearchQuery(List<String> tokens) {
        this.tokens = tokens;
    }

    public static SearchQuery parse(String text) {
        List<String> tokens = new ArrayList<>();
        for (String t : text.toLowerCase(Locale.ROOT).split(" ")) {
            if (!t.isEmpty()) tokens.add(t);
        }
        return new SearchQuery(tokens);
    }

    /** An empty query matches every entry. */
    public boolean matches(Filterable f) {
        for (String t : tokens) {
            if (!matchesToken(f, t)) return false;
        }
        return true;
    }

    /** First plain token (no prefix), or "" if there is none; the grid marks it in the names. */
    public String primaryTerm() {
        for (String t : tokens) {
            if (isPlain(t)) return t;
        }
        return "";
    }

    private static boolean isPlain(String t) {
        return !t.startsWith("mod:") && !t.startsWith("key:") && !t.equals("@conflito") && !t.equals("@semtecla");
    }

    private static boolean matchesToken(Filterable f, String t) {
        if (isPlain(t)) return f.blobContains(t);
        if (t.startsWith("mod:")) return f.getModName().toLowerCase(Locale.ROOT).contains(t.substring(4));
        if (t.startsWith("key:")) {
            // Same form as the screen's key capture: "Ctrl + G" becomes "ctrl+g", found by "key:g".
            String key = f.keyText().toLowerCase(Locale.ROOT).replace(" ", "");
            String wanted = t.substring(4);
            return key.equals(wanted) || key.endsWith("+" + wanted);
        }
        return t.equals("@conflito") ? f.isConflicting() : f.isUnbound();
    }
}
