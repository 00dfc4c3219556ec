/*
 * Keys of the reported map; respond fills only ID and EMAIL.
 */
package pyxis.uzuki.live.sociallogin.impl;

public enum UserInfoType {
    ID, NAME, EMAIL
}
