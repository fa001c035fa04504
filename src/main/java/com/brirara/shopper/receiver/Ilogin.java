/*
 * Callback interface with a single login method.
 */
package com.brirara.shopper.receiver;

public interface Ilogin {
    void login();
}
