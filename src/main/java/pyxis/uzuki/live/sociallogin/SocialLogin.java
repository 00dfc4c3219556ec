package pyxis.uzuki.live.sociallogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.FacebookSdk;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import pyxis.uzuki.live.sociallogin.facebook.FacebookConfig;
import pyxis.uzuki.live.sociallogin.impl.OnResponseListener;
import pyxis.uzuki.live.sociallogin.impl.ResultType;
import pyxis.uzuki.live.sociallogin.impl.SocialType;
import pyxis.uzuki.live.sociallogin.impl.UserInfoType;

/**
 * Base of every provider login. The application calls init once and then addType for each provider
 * with its config; each login object reports exactly once per onLogin through responseListener.
 */
public abstract class SocialLogin {
    private static Context context;
    private static final Map<SocialType, Object> configs = new EnumMap<>(SocialType.class);

    protected Activity activity;
    protected OnResponseListener responseListener;

    public SocialLogin(Activity activity, OnResponseListener responseListener) {
        this.activity = activity;
        this.responseListener = responseListener;
    }

    public static void init(Context context) {
        SocialLogin.context = context.getApplicationContext();
    }

    /**
     * Keeps the config for the provider's login objects. Facebook's SDK is initialised here with the
     * config's application id, as its own start-up provider would do.
     */
    public static void addType(SocialType type, Object config) {
        configs.put(type, config);
        if (config instanceof FacebookConfig) {
            FacebookSdk.setApplicationId(((FacebookConfig) config).getApplicationId());
            FacebookSdk.sdkInitialize(context);
        }
    }

    public static Object getConfig(SocialType type) {
        return configs.get(type);
    }

    /**
     * Reports a signed-in account with its id and email; a missing id is reported as a failure.
     */
    protected void respond(SocialType type, String id, String email) {
        if (id == null || id.isEmpty()) {
            responseListener.onResult(type, ResultType.FAILURE, null);
            return;
        }
        Map<UserInfoType, String> response = new HashMap<>();
        response.put(UserInfoType.ID, id);
        response.put(UserInfoType.EMAIL, email);
        responseListener.onResult(type, ResultType.SUCCESS, response);
    }

    public abstract void onLogin();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onDestroy();
}
