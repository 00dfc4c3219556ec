package pyxis.uzuki.live.sociallogin.kakao;

/**
 * Which profile fields the Kakao login asks for. The login reports id and email only, so the
 * nickname and image requests change nothing.
 */
public class KakaoConfig {
    private boolean requireEmail;

    public boolean isRequireEmail() {
        return requireEmail;
    }

    public static class Builder {
        private final KakaoConfig config = new KakaoConfig();

        public Builder setRequireEmail() {
            config.requireEmail = true;
            return this;
        }

        public Builder setRequireNickname() {
            return this;
        }

        public Builder setRequireImage() {
            return this;
        }

        public KakaoConfig build() {
            return config;
        }
    }
}
