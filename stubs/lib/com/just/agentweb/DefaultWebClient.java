/*
 * Stand-in for the AgentWeb library (not served by the registry): the other-page ways' type only.
 */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT
    }
}
