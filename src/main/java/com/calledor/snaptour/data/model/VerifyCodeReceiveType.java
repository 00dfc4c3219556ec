/*
 * Two-valued choice, EMAIL or PHONE, for a verify code.
 */
package com.calledor.snaptour.data.model;

public enum VerifyCodeReceiveType {
    EMAIL,
    PHONE
}
