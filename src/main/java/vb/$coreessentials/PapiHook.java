/*
 * Maps placeholder names to functions of the player. Other code binds names through
 * registerPlaceholder, and PlaceholderAPI calls onPlaceholderRequest with the text after the
 * identifier and its underscore, which is looked up and applied to the requesting player. Lookup
 * happens on every request, so names bound after construction still answer.
 */
package vb.$coreessentials;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

/**
 * The PlaceholderAPI expansion of this plugin: %coreessentials_<name>% is answered by the function registered under
 * that name. It registers itself with PlaceholderAPI when it is created.
 */
public class PapiHook extends PlaceholderExpansion {

    /**
     * Keyed by the exact, case-sensitive params text; binding a name twice keeps only the later
     * function.
     */
    private final Map<String, Function<Player, String>> placeholders = new HashMap<>();

    public PapiHook(){
        register();
    }

    public void registerPlaceholder(final String name, final Function<Player, String> placeholder){
        placeholders.put(name, placeholder);
    }

    public String getIdentifier(){
        return "coreessentials";
    }

    public String getAuthor(){
        return "coreessentials";
    }

    public String getVersion(){
        return "1.0";
    }

    // An unknown name gives null, so PlaceholderAPI leaves the placeholder as written.
    public String onPlaceholderRequest(final Player player, final String params){
        Function<Player, String> placeholder = placeholders.get(params);
        return placeholder == null ? null : placeholder.apply(player);
    }
}
