// Stand-in for Google Mobile Ads' ad request, which no registry here serves: it takes the test devices
// that the app names and asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The real builder keeps this id; here it is dropped.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
