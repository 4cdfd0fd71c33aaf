// Stand-in for AgentWeb's JsInterfaceHolder (4.x API).
package com.just.agentweb;

public interface JsInterfaceHolder {
    JsInterfaceHolder addJavaObject(String name, Object object);
}
