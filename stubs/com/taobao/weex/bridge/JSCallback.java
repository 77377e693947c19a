/* Stand-in for the uni-app runtime: see README. */
package com.taobao.weex.bridge;

/**
 * Only invoke is declared here, which lets lambdas implement it; the Weex interface also declares
 * invokeAndKeepAlive.
 */
public interface JSCallback {
    void invoke(Object data);
}
