/*
 * Fixed catalogue of load errors, each with a numeric id, a MessageFormat pattern and an optional
 * hint for fixing it. doThrow fills the pattern with its arguments. It then logs the text at
 * SEVERE through the plugin logger, or for the folder-is-a-file case throws it so loading stops.
 */
package com.pelvilia.animatedmotd.api;

import com.pelvilia.animatedmotd.api.exceptions.FatalAnimationException;

import java.text.MessageFormat;
import java.util.logging.Level;

import net.tortanor.animatedmotd.server.MotdManager;

/**
 * Errors the plugin reports while loading animations and countdowns.
 */
public enum ExceptionList {
   UNKNOWN_ANIMATION_TYPE(1, "Unknown animation type: {0}", "The type of an animation is either static or dynamic."),
   ANIMATION_FOLDER_IS_FILE(2, "The animations folder is a file", "Remove the file so that the folder can be made."),
   NO_ANIMATIONS_FOUND(3, "No animations found", "Put at least one animation file into the animations folder."),
   NO_DEFAULT_STATIC(4, "No default static animation", "Name a static animation for the default host."),
   NO_DEFAULT_DYNAMIC(5, "No default dynamic animation", "Name a dynamic animation for the default host."),
   DEFAULT_STATIC_IS_DYNAMIC(6, "The default static animation is dynamic", null),
   UNKNOWN_COUNTDOWN_TYPE(7, "Unknown countdown type: {0}", "The type of a countdown is either target or repeating.");

   public static int state;
   private final int id;
   private final String message;
   private final String help;

   ExceptionList(int id, String message, String help) {
      this.id = id;
      this.message = message;
      this.help = help;
   }

   /**
    * Linear search over the constants; an id that no constant has gives null.
    */
   public static ExceptionList getById(int id) {
      for (ExceptionList error : values()) {
         if (error.id == id) {
            return error;
         }
      }
      return null;
   }

   /**
    * Only DEFAULT_STATIC_IS_DYNAMIC has no hint, so it is the one constant for which this is
    * false.
    */
   public boolean hasHelp() {
      return this.help != null;
   }

   public String getHelp() {
      return this.help;
   }

   /**
    * Reports the error through the platform logger; the fatal one is thrown instead, as nothing after it can go on.
    */
   public void doThrow(Object... args) {
      // Arguments fill the {0} slots, so UNKNOWN_COUNTDOWN_TYPE with argument abc gives Unknown
      // countdown type: abc. Patterns without slots ignore the arguments.
      String text = MessageFormat.format(this.message, args);
      if (this == ANIMATION_FOLDER_IS_FILE) {
         // sneakyThrow lets the FatalAnimationException escape without a throws clause on doThrow,
         // whatever kind of exception it is.
         throw ExceptionList.<RuntimeException>sneakyThrow(new FatalAnimationException(this.id, text));
      }
      MotdManager.getInstance().getPlugin().getLogger().log(Level.SEVERE, new AnimationException(this.id, text).getMessage());
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
