/*
 * Variable whose parsing is handed to a pluggable Animator. withAction sets the animator, and
 * withArgument stores positional arguments and named defaults. parse merges those defaults into
 * the caller's arguments and passes the value under INPUT_KEY to the animator. The animator has to
 * be set before parse, because parse calls it without a check.
 */
package com.pelvilia.animatedmotd.api.variables;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnimationVariable extends AbstractVariable {
   private Animator animator;
   private static final String INPUT_KEY;

   public AnimationVariable withAction(Animator animator) {
      this.animator = animator;
      return this;
   }

   public List<String> parse(Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal {
      // Cancels parsing when the caller passed exactly one argument and this variable has any
      // positional arguments; a map of size 1 with positional arguments ["x"] throws the shared
      // CancelParseSignal instance.
      if (arguments.size() == 1 && super.arguments.size() != 0) {
         throw VariableBuilder.CancelParseSignal.INSTANCE;
      }

      Iterator<Map.Entry<String, String>> iterator = super.namedArguments.entrySet().iterator();

      while(iterator.hasNext()) {
         Map.Entry<String, String> namedArgument = iterator.next();
         // Caller values win: a default is copied in only when its key is absent, and the copy
         // goes into the passed map itself.
         if (!arguments.containsKey(namedArgument.getKey())) {
            arguments.put(namedArgument.getKey(), namedArgument.getValue());
         }
      }

      // Null when neither the caller nor the defaults supply this key; the animator receives it
      // unchanged.
      String input = arguments.get(INPUT_KEY);
      return this.animator.parse(input, arguments, player);
   }

   public AnimationVariable withArgument(String argument) {
      super.arguments.add(argument);
      return this;
   }

   public AnimationVariable withArgument(String key, String value) {
      super.namedArguments.put(key, value);
      return this;
   }

   public AnimationVariable withArgument(String key, int value) {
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
            key = 8;
            break;
         case 1:
            key = 20;
            break;
         case 2:
            key = '<';
            break;
         case 3:
            key = '\\';
            break;
         default:
            key = 'r';
         }

         chars[i] = (char)(current ^ key);
      }

      INPUT_KEY = new String(chars).intern();
   }

   public abstract static class Animator {
      public abstract List<String> parse(String input, Map<String, String> arguments, PlayerData player) throws VariableBuilder.CancelParseSignal;
   }
}
