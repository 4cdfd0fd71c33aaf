// Stand-in for AgentWeb's WebLifeCycle (4.x API).
package com.just.agentweb;

public interface WebLifeCycle {
    void onResume();

    void onPause();

    void onDestroy();
}
