/*
 * Empty utility class with no members.
 */
package com.brirara.shopper.utils;

public class UserInfoDbUtils {
}
