/*
 * Holds the application id, which SocialLogin.addType hands to the Facebook SDK, and the
 * permission list that the Builder grows.
 */
package pyxis.uzuki.live.sociallogin.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook application id and the read permissions the Facebook login asks for.
 */
public class FacebookConfig {
    private String applicationId;
    private final List<String> permissions = new ArrayList<>();

    public String getApplicationId() {
        return applicationId;
    }

    public List<String> getPermissions() {
        // Returns the live list, so a caller's changes alter this config.
        return permissions;
    }

    public static class Builder {
        private final FacebookConfig config = new FacebookConfig();

        public Builder() {
            // Every config starts with public_profile; calling a setRequire method twice adds its
            // permission twice.
            config.permissions.add("public_profile");
        }

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setRequireEmail() {
            config.permissions.add("email");
            return this;
        }

        public Builder setRequireFriends() {
            config.permissions.add("user_friends");
            return this;
        }

        public FacebookConfig build() {
            // Returns the same instance each time, so builder calls made afterwards still change
            // it.
            return config;
        }
    }
}
