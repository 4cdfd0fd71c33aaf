/*
 * Maps three effects to the numeric codes 101 to 103. fromValue finds the effect for a code and
 * returns null when none matches.
 */
package com.chat.fidaa.config;

public enum MagicEffect {
    FAIRY_HOLE(101),
    ANGEL_KISS(102),
    ALICE_IN_WONDERLAND(103);

    public static MagicEffect fromValue(int value) {
        for (MagicEffect magicEffect : MagicEffect.values()) {
            if (magicEffect.getValue() == value) return magicEffect;
        }
        return null;
    }

    int value;

    private MagicEffect(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
