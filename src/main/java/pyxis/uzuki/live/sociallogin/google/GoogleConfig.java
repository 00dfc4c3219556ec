/*
 * Holds one switch, off unless setRequireEmail is called, which GoogleLogin reads to decide
 * whether to report the account's email.
 */
package pyxis.uzuki.live.sociallogin.google;

/**
 * Which profile fields the Google login asks for.
 */
public class GoogleConfig {
    private boolean requireEmail;

    public boolean isRequireEmail() {
        return requireEmail;
    }

    public static class Builder {
        private final GoogleConfig config = new GoogleConfig();

        public Builder setRequireEmail() {
            config.requireEmail = true;
            return this;
        }

        public GoogleConfig build() {
            // Returns the same object on every call.
            return config;
        }
    }
}
