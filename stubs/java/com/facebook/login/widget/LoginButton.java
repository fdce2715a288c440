package com.facebook.login.widget;

public class LoginButton {
}
