package com.facebook.login.widget;

/**
 * Stand-in for the Facebook SDK's LoginButton (Facebook sign-in is an outside service). DialogLogin
 * only declares a field of this type and never uses it.
 */
public class LoginButton {
}
