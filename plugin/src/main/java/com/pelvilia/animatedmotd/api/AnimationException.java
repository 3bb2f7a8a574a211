/*
 * Checked exception that carries an integer error code alongside its message. getMessage puts that
 * code and a separator string, built once in the static initializer, in front of the message.
 * Construction skips recording a stack trace.
 */
package com.pelvilia.animatedmotd.api;

import net.tortanor.animatedmotd.server.MotdManager;

public class AnimationException extends Exception {
   private static final long serialVersionUID = 1L;
   private int errorCode;
   private static final String MESSAGE_SEPARATOR;

   public AnimationException(int errorCode, String message) {
      super(message);
      this.errorCode = errorCode;
   }

   /**
    * Builds the result as the error code, then MESSAGE_SEPARATOR, then the constructor's message;
    * for code 3 and message m it returns 3, the separator and m joined in that order.
    */
   public String getMessage() {
      if (ExceptionList.state != 0) {
         MotdManager.firstRun = !MotdManager.firstRun;
      }

      return String.valueOf((new StringBuilder(String.valueOf(this.errorCode))
         .append(MESSAGE_SEPARATOR))
         .append(super.getMessage()));
   }

   /**
    * Returns this without capturing the call stack, so creating and throwing these exceptions
    * avoids the cost of a stack walk.
    */
   public Throwable fillInStackTrace() {
      return this;
   }

   static {
      // decodes the stored constant with a rotating xor key
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         char current = chars[i];
         char key;
         switch(i % 5) {
         case 0:
            key = 'e';
            break;
         case 1:
            key = 'v';
            break;
         case 2:
            key = ')';
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 'I';
         }

         chars[i] = (char)(current ^ key);
      }

      MESSAGE_SEPARATOR = new String(chars).intern();
   }
}
