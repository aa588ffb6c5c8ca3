// Stand-in for WorkManager's Constraints: only the network requirement.
package androidx.work;

public final class Constraints {
    final NetworkType networkType;

    Constraints(NetworkType networkType) {
        this.networkType = networkType;
    }

    public static final class Builder {
        private NetworkType networkType = NetworkType.NOT_REQUIRED;

        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Network type only; WorkManager's also covers charging, battery, storage.
         */
        public Constraints build() {
            return new Constraints(networkType);
        }
    }
}
