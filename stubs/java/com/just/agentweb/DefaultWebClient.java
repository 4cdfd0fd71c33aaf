// Stand-in for AgentWeb's DefaultWebClient (4.x API): only its OpenOtherPageWays constants.
package com.just.agentweb;

public class DefaultWebClient {

    public enum OpenOtherPageWays {
        ASK
    }
}
