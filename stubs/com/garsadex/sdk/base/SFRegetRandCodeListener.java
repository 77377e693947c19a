/* Stand-in for the VPN client SDK and its gateway: see README. */
package com.garsadex.sdk.base;

public interface SFRegetRandCodeListener {
    /** success, the image as PNG bytes (empty on failure), and an error code (0 on success). */
    void onRegetRandCode(boolean success, byte[] image, int errCode);
}
