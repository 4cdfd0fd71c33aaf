// Stand-in for Google Cloud Translation's TranslateOptions: builds the local Translate service.
package com.google.cloud.translate;

import com.google.cloud.ServiceOptions;

import java.util.Arrays;
import java.util.List;

public class TranslateOptions extends ServiceOptions<Translate, TranslateOptions> {
    private TranslateOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each call makes a new Translate, where the library gives back the same service on later
     * calls.
     */
    @Override
    public Translate getService() {
        return new Translate() {
            @Override
            public List<Language> listSupportedLanguages() {
                return Arrays.asList(new Language("ar", "Arabic"), new Language("en", "English"),
                        new Language("es", "Spanish"), new Language("fr", "French"), new Language("hi", "Hindi"));
            }

            @Override
            public Translation translate(String text, TranslateOption... options) {
                return new Translation(text);
            }
        };
    }

    public static class Builder extends ServiceOptions.Builder<Translate, TranslateOptions, Builder> {
        private Builder() {
        }

        @Override
        public TranslateOptions build() {
            return new TranslateOptions();
        }
    }
}
