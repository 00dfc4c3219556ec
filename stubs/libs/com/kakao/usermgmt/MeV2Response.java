// Stand-in for the Kakao SDK 1.x profile of the signed-in user (com.kakao.usermgmt.response.MeV2Response,
// kept beside UserManagement); the id is a string here.
package com.kakao.usermgmt;

public class MeV2Response {
    private final String id;
    private final String email;

    MeV2Response(String id, String email) {
        this.id = id;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }
}
