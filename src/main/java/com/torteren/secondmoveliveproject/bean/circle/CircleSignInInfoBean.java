package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A circle's sign-in information, handed to the sign-in screen under "signInData": the circle's
 * sign-ins and members, and the caller's own sign-ins.
 */
public class CircleSignInInfoBean implements Serializable {
    public int signInCount;
    public int memberCount;
    public int mySignInCount;
}
