// Stand-in for the Kakao SDK 1.x user management (com.kakao.usermgmt.UserManagement): the signed-in
// account is the one named by the system properties standin.sns.id and standin.sns.email; with no
// id nobody is signed in.
package com.kakao.usermgmt;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public class UserManagement {
    private static final UserManagement INSTANCE = new UserManagement();

    public static UserManagement getInstance() {
        return INSTANCE;
    }

    public void me(ResponseCallback<MeV2Response> callback) {
        String id = System.getProperty("standin.sns.id", "");
        if (id.isEmpty()) {
            callback.onFailure(new ErrorResult());
        } else {
            callback.onSuccess(new MeV2Response(id, System.getProperty("standin.sns.email")));
        }
    }
}
