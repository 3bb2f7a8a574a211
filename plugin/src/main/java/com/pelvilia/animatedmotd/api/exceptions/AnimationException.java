/*
 * Subclasses the same-named AnimationException in the api package, passing the integer code and
 * message unchanged to its constructor.
 */
package com.pelvilia.animatedmotd.api.exceptions;

public class AnimationException extends com.pelvilia.animatedmotd.api.AnimationException {

    private static final long serialVersionUID = -571942841132435735L;

    public AnimationException(int code, String message) {
        super(code, message);
    }

}
