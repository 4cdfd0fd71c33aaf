// Stand-in for Google Cloud Translation's Translate: lists a few languages and "translates" by
// returning the text as it is (no translation service here).
package com.google.cloud.translate;

import java.util.List;

public interface Translate {
    List<Language> listSupportedLanguages();

    Translation translate(String text, TranslateOption... options);

    final class TranslateOption {
        private TranslateOption() {
        }

        public static TranslateOption targetLanguage(String targetLanguage) {
            return new TranslateOption();
        }
    }
}
