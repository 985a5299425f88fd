// Stand-in for Brigadier's CommandDispatcher: a tree of literals and arguments, run word by word.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, ArgumentBuilder<S, ?>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A same-named root replaces the old one; Brigadier merges them.
        roots.put(command.getName(), command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null || !node.getRequirement().test(source)) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : node.getArguments()) {
                // The first permitted child in list order wins, even an argument before a matching
                // literal; Brigadier prefers the literal.
                if (child.getRequirement().test(source) && (child.getType() != null || child.getName().equals(words[i]))) {
                    next = child;
                    break;
                }
            }
            if (next == null) throw new CommandSyntaxException("Incorrect argument for command");
            if (next.getType() != null) arguments.put(next.getName(), next.getType().parse(words[i]));
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command, see below for error");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
