package com.by.im;

import java.util.ArrayList;
import java.util.List;

/** The server's answer with the signed-in user's quick phrases. */
public class QuickPhraseResponse {
    public List<QuickPhrase> data = new ArrayList<>();

    /** One phrase; id -1 is the entry for writing one's own. */
    public static class QuickPhrase {
        public int id;
        public String content;
    }
}
