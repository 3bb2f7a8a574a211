/*
 * A separate subtype of the exceptions-package AnimationException that callers can catch on its
 * own; the code and message pass through unchanged.
 */
package com.pelvilia.animatedmotd.api.exceptions;

public class FatalAnimationException extends AnimationException {

    private static final long serialVersionUID = -4495402155963305778L;

    public FatalAnimationException(int code, String message) {
        super(code, message);
    }

}
