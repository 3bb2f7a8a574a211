/*
 * Base for variables configured by chained calls: positional arguments collect in a list and named
 * ones in a map, and each withArgument returns the variable itself.
 */
package com.pelvilia.animatedmotd.api.variables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractVariable {
   protected List<String> arguments = new ArrayList();
   protected HashMap<String, String> namedArguments = new HashMap();

   public abstract AbstractVariable withArgument(String argument);

   public abstract AbstractVariable withArgument(String key, String value);

   public abstract AbstractVariable withArgument(String key, int value);
}
