/*
 * Maps call roles to integer codes: -1 none, 0 call, 1 answer.
 */
package com.chat.fidaa.constant;

public enum CallType {
    NONE(-1),
    Call(0),
    Answer(1);

    private int code;

    CallType(int code) {
        this.code = code;
    }

    /**
     * Returns Answer for 1 and Call for any other code, including -1.
     */
    public static CallType fromCode(int code) {
        switch (code) {
            case 1:
                return Answer;
            default:
                return Call;
        }
    }

    public int getCode() {
        return code;
    }
}
