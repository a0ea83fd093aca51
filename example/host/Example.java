/*
 * Drives a server and a client in one process from text action lines, taken from a file or
 * standard input, and prints what each action leaves on screens, in chat, on the action bar and in
 * other views. Each line goes through run, which skips blanks and comments, echoes the line,
 * dispatches on its first word in act, prints any RuntimeException, then syncs the acting player's
 * inventory and prints new chat and action-bar entries. The acting player is whoever the client is
 * connected as; join switches it, and restart rebuilds the server on the same world folder. Screen
 * actions share lastDrawn, so clicktext only finds text recorded by an earlier show.
 */
package host;

import com.ixtaren.factorytycoon.FactoryTycoonMod;
import com.mojang.brigadier.suggestion.Suggestion;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.library.load.PluginLoader;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import snownee.jade.impl.WailaRegistration;

/**
 * The host's part, played by hand: starts the stand-in server (on a world folder) and client,
 * boots the mod, and carries out one action a line from a file or standard input, printing what
 * the screens, chat, action bar, tooltips and render pass show. Run with: world-folder config-folder [actions-file].
 */
public class Example {
    /**
     * Kept so restart can build a fresh server on the same world data.
     */
    private final Path worldDir;
    private final PrintStream out;
    /**
     * Players added in this run, keyed by profile name; insertion order is kept so restart adds
     * them back in the same order.
     */
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final Minecraft client = Minecraft.m_91087_();
    private MinecraftServer server;
    /**
     * Text and item draws recorded by the last show; clicktext searches only these, so they go
     * stale once the screen changes.
     */
    private List<GuiGraphics.Drawn> lastDrawn = List.of();
    /**
     * chatSeen and actionBarSeen count the chat and action-bar entries already printed;
     * printMessages prints from these indexes to the end of each list, and join resets both to
     * zero as it clears the lists.
     */
    private int chatSeen;
    private int actionBarSeen;

    public Example(Path worldDir, Path configDir, PrintStream out) {
        this.worldDir = worldDir;
        this.out = out;
        // The mod is loaded once per process; a later Example reuses it and only starts a new
        // server.
        if (!ModLoader.isLoaded()) {
            // The first folder is configDir's parent, or configDir itself when it has none, as
            // with a bare relative name like config.
            ModLoader.load(FactoryTycoonMod.class, configDir.getParent() == null ? configDir : configDir.getParent(), configDir);
        }
        server = new MinecraftServer(worldDir);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        // Fewer than two arguments prints the usage and exits with status 2.
        if (args.length < 2) {
            System.err.println("usage: Example <world-folder> <config-folder> [actions-file]");
            System.exit(2);
        }
        Example example = new Example(Path.of(args[0]), Path.of(args[1]), System.out);
        // A third argument names an actions file; without it actions are read from standard input
        // as UTF-8.
        BufferedReader in = args.length > 2 ? Files.newBufferedReader(Path.of(args[2]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            example.run(line);
        }
        // Reads the field rather than the first server, because a restart action replaces it.
        example.server.stop();
    }

    /** The running server (it changes on "restart"). */
    public MinecraftServer server() {
        return server;
    }

    /** Carries out one action line; a mistake in the line is printed, not thrown. */
    public void run(String line) {
        // Blank lines and lines starting with # return before any output, so pending messages wait
        // for the next real line.
        String trimmed = line.trim();
        if (trimmed.isEmpty() || trimmed.startsWith("#")) {
            return;
        }
        out.println("> " + trimmed);
        try {
            // Words are split on any run of whitespace; actions that take free text cut it from
            // the trimmed line instead, so spacing inside that text is kept.
            act(trimmed.split("\\s+"), trimmed);
        } catch (RuntimeException e) {
            out.println("  error: " + e);
        }
        // Runs even after an error, so the client's copy of the inventory follows whatever part of
        // the action did happen.
        if (client.serverPlayer() != null) {
            client.syncInventory(client.serverPlayer());
        }
        printMessages();
    }

    /**
     * a holds the split words with the action at a[0]; the free-text actions cut line at an offset
     * equal to the action word plus one space, so exactly one space must follow that word.
     */
    private void act(String[] a, String line) {
        switch (a[0]) {
            case "player" -> join(server.addPlayer(a[1]));
            case "as" -> join(player(a[1]));
            case "op" -> player(a[1]).setPermissionLevel(4);
            // Value passed to m_146922_: south 0, west 90, north 180, and any other direction,
            // east, up or down, 270; an unknown name throws from Direction.valueOf.
            case "face" -> me().m_146922_(switch (Direction.valueOf(a[1].toUpperCase())) {
                case SOUTH -> 0;
                case WEST -> 90;
                case NORTH -> 180;
                default -> 270;
            });
            case "at" -> me().m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            // give adds through m_36054_, while hold overwrites the slot at f_35977_; both default
            // the count to 1.
            case "give" -> me().m_150109_().m_36054_(new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "hold" -> me().m_150109_().m_6836_(me().m_150109_().f_35977_, new ItemStack(item(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "place" -> {
                // One item of the block replaces that slot's contents before placing; the position
                // is read from a[2] to a[4].
                me().m_150109_().m_6836_(me().m_150109_().f_35977_, new ItemStack(item(a[1])));
                out.println("  " + client.f_91072_.placeHeldBlock(pos(a, 2), InteractionHand.MAIN_HAND));
            }
            case "use" -> out.println("  " + client.f_91072_.m_233732_(pos(a, 1), InteractionHand.MAIN_HAND));
            case "useitem" -> out.println("  " + client.f_91072_.m_233721_(InteractionHand.MAIN_HAND));
            case "tick" -> {
                // Runs n rounds, default 1, each a server tick followed by a client tick.
                for (int i = 0, n = a.length > 1 ? Integer.parseInt(a[1]) : 1; i < n; i++) {
                    server.tick();
                    client.tick();
                }
            }
            case "show" -> show();
            // The label is everything after "click ", so "click Buy" looks for a widget labelled
            // Buy.
            case "click" -> clickWidget(line.substring(6));
            case "clicktext" -> clickText(line.substring(10));
            case "clickat" -> click(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0, false);
            case "slot" -> clickSlot(Integer.parseInt(a[1]), a.length > 2 ? a[2] : "");
            case "type" -> line.substring(5).chars().forEach(c -> screen().m_5534_((char) c, 0));
            case "key" -> screen().m_7933_(Integer.parseInt(a[1]), 0, 0);
            case "scroll" -> screen().m_6050_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            // Sends key code 256 through the same call the key action uses.
            case "close" -> screen().m_7933_(256, 0, 0);
            case "command" -> server.m_129892_().m_230957_(me().m_20203_(), line.substring(8));
            case "console" -> {
                // Counts console lines before the command so only the lines it adds are printed.
                int seen = server.console().size();
                server.m_129892_().m_230957_(server.m_129893_(), line.substring(8));
                server.console().subList(seen, server.console().size()).forEach(text -> out.println("  [console] " + text));
            }
            // Completions for the text after "suggest ", as the acting player would get them,
            // printed as a list of their texts.
            case "suggest" -> out.println("  " + server.m_129892_().m_82094_().getCompletionSuggestions(line.substring(8), me().m_20203_())
                    .join().getList().stream().map(Suggestion::getText).toList());
            // Words are put x y z slot item count; "put 0 64 0 2 minecraft:stone 10" inserts 10
            // stone into slot 2 of the handler at 0,64,0, not simulated, and prints what did not
            // fit.
            case "put" -> out.println("  left over: " + describe(handler(pos(a, 1)).insertItem(Integer.parseInt(a[4]), new ItemStack(item(a[5]), Integer.parseInt(a[6])), false)));
            case "contents" -> printContents(pos(a, 1));
            case "inventory" -> me().m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).forEach(s -> out.println("  " + describe(s)));
            case "tooltip" -> WailaRegistration.tooltip(server.m_129783_(), me(), client.f_91073_, client.f_91074_, pos(a, 1))
                    .forEach(text -> out.println("  | " + text));
            case "hovertext" -> {
                List<Component> lines = new ArrayList<>();
                ItemStack held = client.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
                held.m_41720_().m_7373_(held, client.f_91073_, lines, TooltipFlag.f_256752_);
                lines.forEach(text -> out.println("  | " + ChatFormatting.m_126649_(text.getString())));
                out.println("  foil: " + held.m_41790_());
            }
            case "angle" -> {
                ItemStack held = client.f_91074_.m_21120_(InteractionHand.MAIN_HAND);
                out.println("  angle: " + ItemProperties.m_117829_(held.m_41720_(), new ResourceLocation("angle"))
                        .m_141951_(held, client.f_91073_, client.f_91074_, 0));
            }
            case "structure" -> server.placeStructure(new ResourceLocation(a[1]), pos(a, 2));
            case "jei" -> jei(a.length > 1 ? a[1] : "");
            case "tabs" -> ModLoader.creativeTabs().forEach((key, tab) -> out.println("  " + key.m_135782_() + ": "
                    + tab.getDisplayItems().stream().map(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString()).toList()));
            case "render" -> client.renderLevel(0).forEach(note -> out.println("  | " + note));
            // Prints every entity the level lists, each read as an item entity, with its stack and
            // x, y, z.
            case "drops" -> server.m_129783_().entities().forEach(e -> out.println("  " + describe(((ItemEntity) e).m_32055_())
                    + " at " + e.m_20185_() + ", " + e.m_20186_() + ", " + e.m_20189_()));
            case "sounds" -> server.m_129783_().sounds().forEach(s -> out.println("  " + s.sound() + " at " + s.pos().m_123344_()));
            case "restart" -> restart();
            // An unknown action prints a note instead of throwing.
            default -> out.println("  unknown action " + a[0]);
        }
    }

    /**
     * Records the player by name, connects the client as it, and clears chat and action bar
     * together with their counters, so messages from before the switch are not printed under the
     * new player.
     */
    private void join(ServerPlayer player) {
        players.put(player.m_36316_().getName(), player);
        client.connect(server, player);
        chatSeen = 0;
        actionBarSeen = 0;
        client.chat().clear();
        client.actionBar().clear();
    }

    /**
     * Names, the acting name and permissions are read before stopping, since players is cleared
     * and the old ServerPlayer objects belong to the stopped server. Each player returns at 4 if
     * m_20310_(4) held for it and 0 otherwise, so only those two levels carry over.
     */
    private void restart() {
        List<String> names = new ArrayList<>(players.keySet());
        String acting = client.serverPlayer() == null ? null : client.serverPlayer().m_36316_().getName();
        Map<String, Integer> permissions = new LinkedHashMap<>();
        players.forEach((name, p) -> permissions.put(name, p.m_20310_(4) ? 4 : 0));
        client.disconnect();
        server.stop();
        players.clear();
        server = new MinecraftServer(worldDir);
        server.start();
        for (String name : names) {
            ServerPlayer player = server.addPlayer(name);
            player.setPermissionLevel(permissions.get(name));
            players.put(name, player);
        }
        if (acting != null) {
            join(players.get(acting));
        }
    }

    private void printMessages() {
        List<String> chat = client.chat();
        List<String> actionBar = client.actionBar();
        // Prints each entry past the last printed index; chat text goes through
        // ChatFormatting.m_126649_, action-bar text is printed as is.
        for (; chatSeen < chat.size(); chatSeen++) {
            out.println("  [chat] " + ChatFormatting.m_126649_(chat.get(chatSeen)));
        }
        for (; actionBarSeen < actionBar.size(); actionBarSeen++) {
            out.println("  [action bar] " + actionBar.get(actionBarSeen));
        }
    }

    /**
     * Renders the open screen into a recording GuiGraphics with the mouse at -1,-1, then lists the
     * draws, text bare and others in brackets with their positions, followed by the widgets.
     */
    private void show() {
        Screen screen = client.f_91080_;
        if (screen == null) {
            out.println("  no screen open");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, -1, -1, 0);
        lastDrawn = graphics.drawn();
        out.println("  screen: " + screen.getClass().getSimpleName() + " \"" + screen.m_96636_().getString() + "\"");
        for (GuiGraphics.Drawn drawn : lastDrawn) {
            out.println("  | " + (drawn.kind() == GuiGraphics.Kind.TEXT ? drawn.text() : "[" + drawn.text() + "]") + "  @" + drawn.x() + "," + drawn.y());
        }
        StringBuilder widgets = new StringBuilder("  widgets:");
        for (GuiEventListener child : screen.m_6702_()) {
            // An EditBox is listed with its value only when m_94213_ is true; otherwise it falls
            // through and, like any AbstractWidget with f_93624_ true, is listed in square
            // brackets, marked inactive when f_93623_ is false.
            if (child instanceof EditBox box && box.m_94213_()) {
                widgets.append(" <").append(box.m_6035_().getString()).append(": \"").append(box.m_94155_()).append("\">");
            } else if (child instanceof AbstractWidget widget && widget.f_93624_) {
                widgets.append(" [").append(widget.m_6035_().getString()).append(widget.f_93623_ ? "" : " (inactive)").append("]");
            }
        }
        out.println(widgets);
    }

    /**
     * Clicks the centre of the first widget in child order whose label matches exactly and whose
     * f_93624_ is true; a widget at x 10 with width 50 is clicked at x 35.0. No match throws,
     * which run prints.
     */
    private void clickWidget(String label) {
        for (GuiEventListener child : screen().m_6702_()) {
            if (child instanceof AbstractWidget widget && widget.f_93624_ && widget.m_6035_().getString().equals(label)) {
                click(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0, 0, false);
                return;
            }
        }
        throw new IllegalArgumentException("no visible widget labelled " + label);
    }

    /**
     * Clicks one pixel right of and below the top-left of the first recorded draw with exactly
     * this text.
     */
    private void clickText(String text) {
        for (GuiGraphics.Drawn drawn : lastDrawn) {
            if (drawn.text().equals(text)) {
                click(drawn.x() + 1, drawn.y() + 1, 0, false);
                return;
            }
        }
        throw new IllegalArgumentException("\"" + text + "\" was not shown");
    }

    /**
     * Clicks the middle of menu slot index, 8 pixels into the 16-pixel slot, offset by the
     * screen's left and top: a slot at 8,18 on a screen at 100,40 is clicked at 116,66. "right"
     * uses button 1, "shift" a left click with shift held, anything else a plain left click.
     */
    private void clickSlot(int index, String how) {
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) screen();
        Slot slot = screen.m_6262_().f_38839_.get(index);
        click(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8, how.equals("right") ? 1 : 0, how.equals("shift"));
    }

    /**
     * Presses with m_6375_ on the current screen, then releases with m_6348_ on whatever screen is
     * open afterwards, since the press may close or replace it; finally resets shift even if the
     * screen throws, so the next click is not shifted.
     */
    private void click(double x, double y, int button, boolean shift) {
        Screen.setShiftDown(shift);
        try {
            screen().m_6375_(x, y, button);
            if (client.f_91080_ != null) {
                client.f_91080_.m_6348_(x, y, button);
            }
        } finally {
            Screen.setShiftDown(false);
        }
    }

    /**
     * Prints the market-selling category's title, recipe count and catalysts, then details only
     * for recipes whose item id text equals filter, such as minecraft:iron_ingot, then every
     * ingredient info entry with its line count.
     */
    private void jei(String filter) {
        var type = com.ixtaren.factorytycoon.integration.jei.MarketSellingCategory.RECIPE_TYPE;
        List<Object> recipes = PluginLoader.recipes(type);
        out.println("  category " + PluginLoader.category(type).getTitle().getString() + ": " + recipes.size() + " recipes, catalysts "
                + PluginLoader.catalysts(type).stream().map(s -> s.m_41786_().getString()).toList());
        for (Object recipe : recipes) {
            var market = (com.ixtaren.factorytycoon.integration.jei.MarketSellingRecipe) recipe;
            if (!market.itemId().toString().equals(filter)) {
                continue;
            }
            // Lays out the recipe with 80 and 60 passed to PluginLoader.show and prints its slots,
            // drawn text and tooltip lines.
            PluginLoader.Shown shown = PluginLoader.show(type, market, 80, 60);
            shown.slots().forEach(slot -> out.println("  slot " + slot.getRole() + ": " + slot.getItemStacks().stream().map(this::describe).toList()));
            shown.drawn().forEach(d -> out.println("  | " + d.text()));
            shown.tooltip().forEach(t -> out.println("  tooltip: " + ChatFormatting.m_126649_(t)));
        }
        PluginLoader.ingredientInfo().forEach(info -> out.println("  info " + describe((ItemStack) info.ingredient()) + ": " + info.lines().size() + " lines"));
    }

    /**
     * Prints the non-empty slots of a Container block entity by index; any other block entity
     * falls back to its item handler.
     */
    private void printContents(BlockPos pos) {
        BlockEntity blockEntity = server.m_129783_().m_7702_(pos);
        if (blockEntity instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                if (!container.m_8020_(i).m_41619_()) {
                    out.println("  slot " + i + ": " + describe(container.m_8020_(i)));
                }
            }
            return;
        }
        IItemHandler handler = handler(pos);
        for (int i = 0; i < handler.getSlots(); i++) {
            if (!handler.getStackInSlot(i).m_41619_()) {
                out.println("  slot " + i + ": " + describe(handler.getStackInSlot(i)));
            }
        }
    }

    /**
     * Asks for the item capability with a null side; a block entity without it gives an
     * IllegalArgumentException naming the position.
     */
    private IItemHandler handler(BlockPos pos) {
        BlockEntity blockEntity = server.m_129783_().m_7702_(pos);
        return blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER, null).resolve()
                .orElseThrow(() -> new IllegalArgumentException("no item handler at " + pos.m_123344_()));
    }

    /**
     * Count then display name, for example "16 Iron Ingot".
     */
    private String describe(ItemStack stack) {
        return stack.m_41613_() + " " + stack.m_41786_().getString();
    }

    /**
     * Actions that need a player throw until a player or as action has connected the client.
     */
    private ServerPlayer me() {
        if (client.serverPlayer() == null) {
            throw new IllegalStateException("no player yet: add one with \"player <name>\"");
        }
        return client.serverPlayer();
    }

    private ServerPlayer player(String name) {
        ServerPlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private Screen screen() {
        if (client.f_91080_ == null) {
            throw new IllegalStateException("no screen open");
        }
        return client.f_91080_;
    }

    /**
     * Checks the registry first so an unknown id is reported by name.
     */
    private static net.minecraft.world.item.Item item(String id) {
        ResourceLocation key = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(key)) {
            throw new IllegalArgumentException("no item " + id);
        }
        return ForgeRegistries.ITEMS.getValue(key);
    }

    /**
     * Reads three integer words starting at from as x, y, z; pos(a, 2) on "place id 1 2 3" gives
     * 1,2,3.
     */
    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }
}
