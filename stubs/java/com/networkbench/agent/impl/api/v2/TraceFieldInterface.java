// Stand-in for the NetworkBench APM agent's marker interface (not served by any registry).
package com.networkbench.agent.impl.api.v2;

public interface TraceFieldInterface {
}
