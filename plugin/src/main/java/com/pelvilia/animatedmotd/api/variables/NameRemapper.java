package com.pelvilia.animatedmotd.api.variables;

/**
 * Maps class and method names to the names the running server uses. No mapping ships, so each name stays as it is.
 */
public class NameRemapper {

   public static String remapClass(String name) {
      return name;
   }

   public static String remapMethod(String name, Class<?> owner, Class<?>[] parameterTypes) {
      return name;
   }
}
