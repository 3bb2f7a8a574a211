/*
 * Replaces the variable with the result of evaluating its parameter as a script in the shared
 * engine from ScriptVariables. The parse is cancelled if no engine is available, the script
 * returns null, or the script fails.
 */
package net.tortanor.animatedmotd.animators;

import com.pelvilia.animatedmotd.api.variables.PlayerData;
import com.pelvilia.animatedmotd.api.variables.ReplaceVariable;
import com.pelvilia.animatedmotd.api.variables.VariableBuilder;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptException;

final class ScriptEvalReplacer extends ReplaceVariable.Replacer {

    @Override
    public String parse(String parameter, Map<String, String> parameters, PlayerData pd) throws VariableBuilder.CancelParseSignal {
        try {
            ScriptEngine engine = ScriptVariables.getScriptEngine();
            // A missing engine is handled like a null result, so both reach the same cancel.
            Object result = engine == null ? null : engine.eval(parameter);
            if (result == null) {
                throw VariableBuilder.CancelParseSignal.INSTANCE;
            }
            return result.toString();
        } catch (ScriptException e) {
            throw VariableBuilder.CancelParseSignal.INSTANCE;
        }
    }
}
