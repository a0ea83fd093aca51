/*
 * Registers two command trees when Forge fires RegisterCommandsEvent, both gated on
 * source.m_6761_(2) and both editing tycoon balances in the TycoonSavedData of the source's level.
 * /tycoon addmoney calls addBalance inline, while /factorytycoon balance add, remove and set offer
 * tycoon name suggestions and route through updateBalance. Every executor returns 1 after a
 * success message and 0 after an error message.
 */
package com.ixtaren.factorytycoon.common.command;

import com.ixtaren.factorytycoon.common.tycoon.TycoonSavedData;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "factorytycoon")
public class ModCommands {
    /**
     * Reads the names from the saved data on each suggestion request, so tycoons created after
     * registration are offered without registering again.
     */
    private static final SuggestionProvider<CommandSourceStack> TYCOON_SUGGESTIONS = (context, builder) -> {
        TycoonSavedData data = TycoonSavedData.get(context.getSource().m_81372_());
        return SharedSuggestionProvider.m_82970_(data.getTycoonNames(), builder);
    };

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // StringArgumentType.string() accepts one word or a quoted string, so names containing
        // spaces must be quoted. This tree offers no suggestions, and its amount must be at least
        // 1.
        event.getDispatcher().register(
                Commands.m_82127_("tycoon")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("addmoney")
                                .then(Commands.m_82129_("tycoon", StringArgumentType.string())
                                        .then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
                                                .executes(ctx -> {
                                                    String tycoon = StringArgumentType.getString(ctx, "tycoon");
                                                    long amount = LongArgumentType.getLong(ctx, "amount");
                                                    TycoonSavedData data = TycoonSavedData.get(ctx.getSource().m_81372_());
                                                    // Any false result from addBalance is reported as a
                                                    // missing tycoon, and the command returns 0 so
                                                    // callers see a failure.
                                                    if (!data.addBalance(tycoon, amount)) {
                                                        ctx.getSource().m_81352_(Component.m_237113_("Tycoon not found."));
                                                        return 0;
                                                    }
                                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Added $$ " + amount + " to " + tycoon), true);
                                                    return 1;
                                                })))));

        // The add and remove amounts start at 1 while set accepts 0, so a balance can be set to
        // zero but not changed by zero.
        event.getDispatcher().register(
                Commands.m_82127_("factorytycoon")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("balance")
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("tycoon", StringArgumentType.string())
                                                .suggests(TYCOON_SUGGESTIONS)
                                                .then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
                                                        .executes(ctx -> updateBalance(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "tycoon"),
                                                                LongArgumentType.getLong(ctx, "amount"), "add")))))
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("tycoon", StringArgumentType.string())
                                                .suggests(TYCOON_SUGGESTIONS)
                                                .then(Commands.m_82129_("amount", LongArgumentType.longArg(1))
                                                        .executes(ctx -> updateBalance(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "tycoon"),
                                                                LongArgumentType.getLong(ctx, "amount"), "remove")))))
                                .then(Commands.m_82127_("set")
                                        .then(Commands.m_82129_("tycoon", StringArgumentType.string())
                                                .suggests(TYCOON_SUGGESTIONS)
                                                .then(Commands.m_82129_("amount", LongArgumentType.longArg(0))
                                                        .executes(ctx -> updateBalance(ctx.getSource(),
                                                                StringArgumentType.getString(ctx, "tycoon"),
                                                                LongArgumentType.getLong(ctx, "amount"), "set")))))));
    }

    /**
     * Maps the action word, which only the literals above supply, to one TycoonSavedData call; any
     * other word gives false. Every false result gets the same message, so it does not tell a
     * missing tycoon apart from an amount the data rejects. Example: "/factorytycoon balance set
     * Alpha 0" arrives here as setBalance("Alpha", 0).
     */
    private static int updateBalance(CommandSourceStack source, String tycoon, long amount, String action) {
        TycoonSavedData data = TycoonSavedData.get(source.m_81372_());
        boolean success = switch (action) {
            case "add" -> data.addBalance(tycoon, amount);
            case "remove" -> data.spendBalance(tycoon, amount);
            case "set" -> data.setBalance(tycoon, amount);
            default -> false;
        };
        if (!success) {
            source.m_81352_(Component.m_237113_("Tycoon not found or invalid amount."));
            return 0;
        }
        // The message is built through a supplier and names only the tycoon, not the new balance.
        source.m_288197_(() -> Component.m_237113_("Updated balance for " + tycoon + "."), true);
        return 1;
    }
}
