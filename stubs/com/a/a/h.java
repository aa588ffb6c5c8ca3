// Stand-in for the obfuscated logger's format strategy: only the tag is used.
package com.a.a;

public class h {
    final String tag;

    private h(String tag) {
        this.tag = tag;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String tag = "PRETTY_LOGGER";

        /** show thread info */
        public Builder a(boolean showThreadInfo) {
            return this;
        }

        /** method count */
        public Builder a(int methodCount) {
            return this;
        }

        /** method offset */
        public Builder b(int methodOffset) {
            return this;
        }

        public Builder a(String tag) {
            this.tag = tag;
            return this;
        }

        public h a() {
            return new h(tag);
        }
    }
}
