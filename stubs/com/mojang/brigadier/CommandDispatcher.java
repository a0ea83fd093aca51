// Stand-in for Brigadier's CommandDispatcher; not the real one: only the members this mod calls, written from those calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    /** Adds the literal under the root; an existing literal of that name takes over the new one's children. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        return root.addChild(built) instanceof LiteralCommandNode<S> inTree ? inTree : built;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the separator; step() only accepts a token followed by one or by the end
            }
            node = step(node, reader, source, arguments);
        }
        if (node == root) {
            throw new CommandSyntaxException("Unknown command", input, 0);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }

    /**
     * Takes the raw input string here, whereas Brigadier's getCompletionSuggestions takes the
     * ParseResults from parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        int start;
        while (true) {
            start = reader.getCursor();
            Map<String, Object> before = new LinkedHashMap<>(arguments);
            try {
                CommandNode<S> child = step(node, reader, source, arguments);
                if (reader.canRead()) {
                    reader.skip();
                    node = child;
                    continue;
                }
            } catch (CommandSyntaxException e) {
                // the token at start is the one being completed
            }
            arguments = before;
            break;
        }
        CommandContext<S> context = new CommandContext<>(source, input, arguments);
        String remaining = input.substring(start).toLowerCase(Locale.ROOT);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(remaining)) {
                    builder.suggest(child.getName());
                }
                futures.add(builder.buildFuture());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    futures.add(argument.getCustomSuggestions().getSuggestions(context, builder));
                } catch (CommandSyntaxException e) {
                    // a provider that cannot suggest contributes nothing
                }
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(done -> merge(futures));
    }

    /** Matches one child of node at the reader's cursor and leaves the cursor right after it, or throws why none fits. */
    private CommandNode<S> step(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        int space = rest.indexOf(SEPARATOR);
        String word = space < 0 ? rest : rest.substring(0, space);
        CommandSyntaxException argumentError = null;
        int argumentsTried = 0;
        if (!word.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                    reader.setCursor(start + word.length());
                    return child;
                }
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
                    continue;
                }
                argumentsTried++;
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != SEPARATOR) {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data",
                            reader.getString(), reader.getCursor());
                    }
                    arguments.put(argument.getName(), value);
                    return argument;
                } catch (CommandSyntaxException e) {
                    argumentError = e;
                }
            }
        }
        reader.setCursor(start);
        if (node == root) {
            throw new CommandSyntaxException("Unknown command", reader.getString(), start);
        }
        if (argumentsTried == 1) {
            throw argumentError;
        }
        throw new CommandSyntaxException("Incorrect argument for command", reader.getString(), start);
    }

    private static Suggestions merge(List<CompletableFuture<Suggestions>> futures) {
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        for (CompletableFuture<Suggestions> future : futures) {
            for (Suggestion suggestion : future.join().getList()) {
                // In this stub, duplicates are dropped by text alone, while Brigadier's merge
                // keeps suggestions that share text but differ in range or tooltip.
                unique.putIfAbsent(suggestion.getText(), suggestion);
            }
        }
        List<Suggestion> list = new ArrayList<>(unique.values());
        list.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER.thenComparing(Comparator.naturalOrder())));
        return new Suggestions(list);
    }
}
