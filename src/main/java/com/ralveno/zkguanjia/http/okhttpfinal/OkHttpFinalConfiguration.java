package com.ralveno.zkguanjia.http.okhttpfinal;

/**
 * Settings for OkHttpFinal.init: the timeout in milliseconds and whether requests are logged.
 */
public class OkHttpFinalConfiguration {

    private final long timeout;

    private OkHttpFinalConfiguration(Builder builder) {
        this.timeout = builder.timeout;
        Constants.DEBUG = builder.debug;
    }

    long getTimeout() {
        return timeout;
    }

    public static class Builder {
        private long timeout = Constants.REQ_TIMEOUT;
        private boolean debug = Constants.DEBUG;

        public Builder() {
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Connect, read and write timeout in milliseconds.
         */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
