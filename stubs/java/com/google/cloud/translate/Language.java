// Stand-in for Google Cloud Translation's Language.
package com.google.cloud.translate;

public class Language {
    private final String code;
    private final String name;

    Language(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
