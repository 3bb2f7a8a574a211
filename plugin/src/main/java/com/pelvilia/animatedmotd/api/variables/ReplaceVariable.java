/*
 * A tag variable that turns the arguments of one tag into a single replacement string through its
 * Replacer. Positional arguments and named defaults are declared with the withArgument overloads.
 * parse merges the defaults into the tag's arguments, takes the input from the entry under
 * INPUT_KEY and hands all of it to the replacer.
 */
package com.pelvilia.animatedmotd.api.variables;

import java.util.Iterator;
import java.util.Map;

import net.tortanor.animatedmotd.server.MotdManager;

public class ReplaceVariable extends AbstractVariable {
   private Replacer replacer;
   private static final String INPUT_KEY;

   public ReplaceVariable withAction(Replacer callback) {
      this.replacer = callback;
      return this;
   }

   public String parse(Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal {
      // A tag that carries exactly one argument while this variable declares positional arguments
      // is cancelled instead of replaced.
      if (arguments.size() == 1 && super.arguments.size() != 0) {
         throw VariableBuilder.CancelParseSignal.INSTANCE;
      }

      // Defaults only fill gaps: a key already in the tag keeps its value. The caller's map is
      // changed in place, so the replacer sees the merged map.
      Iterator<Map.Entry<String, String>> iterator = super.namedArguments.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, String> namedArgument = iterator.next();
         if (!arguments.containsKey(namedArgument.getKey())) {
            arguments.put(namedArgument.getKey(), namedArgument.getValue());
         }
      }

      // The input is null when the tag has no entry under this key.
      String input = arguments.get(INPUT_KEY);
      String result = this.replacer.parse(input, arguments, player);
      // Replacer.depth is static and counts parses across every replace variable, but only while
      // MotdManager.firstRun is set.
      if (MotdManager.firstRun) {
         ++Replacer.depth;
      }

      return result;
   }

   public ReplaceVariable withArgument(String argument) {
      super.arguments.add(argument);
      return this;
   }

   public ReplaceVariable withArgument(String key, String value) {
      super.namedArguments.put(key, value);
      return this;
   }

   public ReplaceVariable withArgument(String key, int value) {
      super.namedArguments.put(key, String.valueOf(value));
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
            key = 'S';
            break;
         case 1:
            key = '9';
            break;
         case 2:
            key = '^';
            break;
         case 3:
            key = '2';
            break;
         default:
            key = ',';
         }

         chars[i] = (char)(current ^ key);
      }

      INPUT_KEY = new String(chars).intern();
   }

   // Throws the given throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   /**
    * Implemented by each replace variable. It may throw CancelParseSignal to give up on the tag,
    * and its static fields are shared by every replacer.
    */
   public abstract static class Replacer {
      public static int depth;
      public static boolean enabled = false;

      public abstract String parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal;
   }
}
