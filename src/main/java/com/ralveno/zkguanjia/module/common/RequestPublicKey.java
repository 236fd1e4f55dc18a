/*
 * Declares only a callback interface that reports either a public-key response or a failure.
 */
package com.ralveno.zkguanjia.module.common;

import com.ralveno.zkguanjia.http.response.Response000002;

public class RequestPublicKey {
    public interface publicKeylistener {
        void success(Response000002 response);

        void fail();

    }
}
