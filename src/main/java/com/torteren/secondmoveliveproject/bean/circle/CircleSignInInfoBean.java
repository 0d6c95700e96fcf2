package com.torteren.secondmoveliveproject.bean.circle;

import java.io.Serializable;

/**
 * A circle's sign-in information, handed to the sign-in screen under "signInData".
 */
public class CircleSignInInfoBean implements Serializable {
}
