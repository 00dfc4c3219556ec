/*
 * Carries the three values that NaverLogin passes to OAuthLogin.init; it must be registered for
 * NAVER through addType before any NaverLogin is built.
 */
package pyxis.uzuki.live.sociallogin.naver;

/**
 * The client keys and name the Naver login is set up with.
 */
public class NaverConfig {
    /**
     * Fields the builder leaves unset stay null and reach init as null.
     */
    private String authClientId;
    private String authClientSecret;
    private String clientName;

    public String getAuthClientId() {
        return authClientId;
    }

    public String getAuthClientSecret() {
        return authClientSecret;
    }

    public String getClientName() {
        return clientName;
    }

    public static class Builder {
        private final NaverConfig config = new NaverConfig();

        public Builder setAuthClientId(String authClientId) {
            config.authClientId = authClientId;
            return this;
        }

        public Builder setAuthClientSecret(String authClientSecret) {
            config.authClientSecret = authClientSecret;
            return this;
        }

        public Builder setClientName(String clientName) {
            config.clientName = clientName;
            return this;
        }

        public NaverConfig build() {
            // Returns the same instance on every call, so later setter calls still change it.
            return config;
        }
    }
}
