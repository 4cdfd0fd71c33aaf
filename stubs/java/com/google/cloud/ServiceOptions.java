// Stand-in for google-cloud-core's ServiceOptions: options that make a service client.
package com.google.cloud;

import com.google.auth.Credentials;

public abstract class ServiceOptions<ServiceT, OptionsT extends ServiceOptions<ServiceT, OptionsT>> {
    public abstract ServiceT getService();

    public abstract static class Builder<ServiceT, OptionsT extends ServiceOptions<ServiceT, OptionsT>,
            B extends Builder<ServiceT, OptionsT, B>> {
        /**
         * The credentials are dropped here, while the real builder keeps them for the service.
         */
        @SuppressWarnings("unchecked")
        public B setCredentials(Credentials credentials) {
            return (B) this;
        }

        public abstract OptionsT build();
    }
}
