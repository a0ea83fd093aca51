// Stand-in for Minecraft's SharedSuggestionProvider; not the real one: only the members this mod calls, written from those calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    /** hasPermission */
    boolean m_6761_(int level);

    /** suggest: the names starting with what has been typed, ignoring case. */
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> names, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(name);
            }
        }
        return builder.buildFuture();
    }
}
