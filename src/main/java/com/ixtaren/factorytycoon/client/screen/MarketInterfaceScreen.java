/*
 * Client screen where a player sets up to nine target items and amounts for a chosen market output
 * hatch, browses the market's buyable and sellable items, and logs a tycoon in or out. On each
 * refresh it copies state from f_97732_ and ClientTycoonState into local caches and lists, and
 * drawing reads only those caches. Clicks on config slots, the hatch list and the market list
 * change the local ConfigSlot array, and each change sends all nine entries to the server in a
 * MarketConfigUpdateC2SPacket. A config slot must be selected before clicking a market item or
 * typing an amount, because both act on selectedConfigSlot.
 */
package com.ixtaren.factorytycoon.client.screen;

import com.ixtaren.factorytycoon.client.tycoon.ClientTycoonState;
import com.ixtaren.factorytycoon.common.blockentity.MarketOutputHatchBlockEntity;
import com.ixtaren.factorytycoon.common.menu.MarketInterfaceMenu;
import com.ixtaren.factorytycoon.common.network.MarketConfigUpdateC2SPacket;
import com.ixtaren.factorytycoon.common.network.MarketLoginC2SPacket;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Screen for the Market Interface.
 * Features:
 * - Top: title, balance and tycoon login
 * - Left panel: Config slots (9) for the selected output hatch, stored items and output hatch selector
 * - Right panel: Market item list with search box
 * - Bottom: Player inventory
 */
public class MarketInterfaceScreen extends AbstractContainerScreen<MarketInterfaceMenu> {
    
    /**
     * Fixed number of config slots. sendConfigToServer always sends exactly this many entries,
     * with a null id for empty slots, and loadConfigFromHatch clears any slot past the end of the
     * server's list.
     */
    private static final int CONFIG_SLOTS = 9;
    /**
     * Slots are 18 pixels square. Config and stored-item slots sit SLOT_SIZE + 1 = 19 pixels
     * apart, and inventory frames sit SLOT_SIZE apart.
     */
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_PADDING = 1;
    
    // Config slots data
    private final ConfigSlot[] configSlots = new ConfigSlot[CONFIG_SLOTS];
    /**
     * -1 means no slot is selected. While it is -1, market-item clicks and amount edits do
     * nothing.
     */
    private int selectedConfigSlot = -1;
    
    // Hatch list scrolling
    private int selectedHatchIndex = 0;
    /**
     * Pixel offset into the hatch list, clamped to 0..maxHatchScroll. It is a double so that
     * dragging and wheel steps can land between whole pixels.
     */
    private double hatchScrollOffset = 0;
    /**
     * Set by refreshData to rows times 14 minus the 24-pixel visible height. For example, three
     * hatches give 42 - 24 = 18 pixels of scroll.
     */
    private int maxHatchScroll = 0;
    /**
     * Set when a press lands on the hatch scrollbar and cleared on any mouse release, so a drag
     * keeps working after the pointer leaves the bar.
     */
    private boolean draggingHatchScrollbar = false;
    
    // Market items scrolling (right sidebar)
    private double marketScrollOffset = 0;
    /**
     * Set by filterMarketItems to rows times 20 minus the 88-pixel visible height. For example,
     * six matches give 120 - 88 = 32.
     */
    private int maxMarketScroll = 0;
    private boolean draggingMarketScrollbar = false;
    
    // Data
    private List<OutputHatchInfo> outputHatches = new ArrayList<>();
    /**
     * Rebuilt on every refresh, with buyable entries first and sellable entries after them.
     */
    private List<MarketItem> marketItems = new ArrayList<>();
    /**
     * The rendered list. Click handling indexes this same list, so a row's index on screen and in
     * clicks always matches.
     */
    private List<MarketItem> filteredMarketItems = new ArrayList<>();
    /**
     * Cleared at the start of each frame and set by whichever drawing pass finds an item under the
     * cursor. Its tooltip is drawn last.
     */
    private ItemStack hoveredStack = ItemStack.f_41583_;
    /**
     * Counts down once per tick. When it passes zero, refreshData runs and the counter is reset.
     */
    private int refreshCooldown = 0;
    
    // Amount input for config slots
    private EditBox amountInput;
    /**
     * True while the amount box is open for a selected slot. The final boolean override returns
     * its negation.
     */
    private boolean showAmountInput = false;
    
    // Search box for filtering market items
    private EditBox searchBox;
    /**
     * Stored lowercased and trimmed. An empty query disables filtering.
     */
    private String searchQuery = "";
    
    // Account button
    private Button loginButton;
    private long loginTextScrollTick = 0;
    /**
     * Direction of the login-name ping-pong scroll, which flips at each end after a pause.
     */
    private boolean loginTextScrollForward = true;
    private static final int LOGIN_TEXT_SCROLL_DELAY = 30; // 1.5 second pause at each end
    /**
     * At this speed, a name that overflows by 40 pixels takes 20 ticks to cross.
     */
    private static final int LOGIN_TEXT_SCROLL_SPEED = 2; // pixels per tick
    /**
     * Pixel amount subtracted from the name's x position. It stays between 0 and the text width
     * minus the available width.
     */
    private int loginTextScrollOffset = 0;
    /**
     * Ticks left to pause before moving. It starts at the full delay, so a long name rests at its
     * left end first.
     */
    private int loginTextScrollWait = LOGIN_TEXT_SCROLL_DELAY; // Start with wait
    
    // Cache for tycoon data (updated from server)
    private String cachedLoggedInTycoon = "";
    /**
     * These three caches are refreshed only in refreshData, so the title, login label and button
     * change at the refresh rate rather than every frame.
     */
    private boolean cachedIsLoggedIn = false;
    private String cachedMarketType = "";
    
    /**
     * Sets a 280 by 220 panel and sets f_97731_ to 94 pixels above the bottom, which is 126. Every
     * ConfigSlot is created here so later code never meets a null slot, although each slot's item
     * and cachedStack start out null.
     */
    public MarketInterfaceScreen(MarketInterfaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        
        this.f_97726_ = 280;
        this.f_97727_ = 220;
        this.f_97731_ = this.f_97727_ - 94;
        
        // Initialize config slots
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            configSlots[i] = new ConfigSlot();
        }
    }
    
    /**
     * Builds the widgets relative to the origin f_97735_/f_97736_, which is why it runs after the
     * super call. It then loads data and the selected hatch's config. Each run creates new
     * widgets, while slot contents and selection fields stay on the screen object.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Amount input (hidden by default)
        amountInput = new EditBox(this.f_96547_, f_97735_ + 8, f_97736_ + 88, 60, 12, Component.m_237113_("Amount"));
        amountInput.m_94182_(true);
        // Six characters limit typed amounts to 999999.
        amountInput.m_94199_(6);
        // The filter accepts only empty text or a non-negative int. A minus sign or a number too
        // large for an int is rejected, so onAmountChanged only ever receives parsable text.
        amountInput.m_94153_(this::isValidAmount);
        amountInput.m_94151_(this::onAmountChanged);
        // Hidden until a left click on a config slot shows it and fills in that slot's amount.
        amountInput.m_94194_(false);
        this.m_142416_(amountInput);
        
        // Login button (top right)
        loginButton = Button.m_253074_(Component.m_237113_("Log In"), this::onLoginButtonClicked)
            .m_252987_(f_97735_ + f_97726_ - 50, f_97736_ + 16, 42, 14)
            .m_253136_();
        this.m_142416_(loginButton);
        // Runs before refreshData has filled the caches, so on first open the button reads Log In
        // until the first tick refresh calls it again.
        updateLoginButton();
        
        // Search box for filtering items (below right sidebar)
        searchBox = new EditBox(this.f_96547_, f_97735_ + 180, f_97736_ + 126, 90, 12, Component.m_237113_("Search"));
        searchBox.m_94182_(true);
        searchBox.m_94199_(20);
        searchBox.m_257771_(Component.m_237113_("Search...").m_130938_(style -> style.m_178520_(0x808080)));
        searchBox.m_94151_(this::onSearchChanged);
        this.m_142416_(searchBox);
        
        // Initial data fetch
        refreshData();
        // Runs after refreshData has clamped selectedHatchIndex to the hatch list, so it reads the
        // config of a hatch that exists.
        loadConfigFromHatch();
    }
    
    /**
     * Chooses login or logout from the live value on f_97732_, not from the cache. The outcome
     * only shows after a later refresh reads the new state.
     */
    private void onLoginButtonClicked(Button button) {
        boolean isLoggedIn = f_97732_.isLoggedIn();
        MarketLoginC2SPacket.Action action = isLoggedIn ? MarketLoginC2SPacket.Action.LOGOUT : MarketLoginC2SPacket.Action.LOGIN;
        ModNetwork.CHANNEL.sendToServer(new MarketLoginC2SPacket(f_97732_.getMarketPos(), action));
    }
    
    /**
     * Sets the label from the cached login state and sets f_93623_ to whether that action is
     * allowed for the player's current tycoon.
     */
    private void updateLoginButton() {
        if (cachedIsLoggedIn) {
            loginButton.m_93666_(Component.m_237113_("Log Out"));
            // Can only logout if you're the logged-in tycoon
            String playerTycoon = ClientTycoonState.getCurrentTycoon();
            // The comparison ignores case, so "Acme" matches "acme". A null on either side
            // disallows logout.
            boolean canLogout = playerTycoon != null && cachedLoggedInTycoon != null 
                && playerTycoon.equalsIgnoreCase(cachedLoggedInTycoon);
            loginButton.f_93623_ = canLogout;
        } else {
            loginButton.m_93666_(Component.m_237113_("Log In"));
            // Can only login if you have a tycoon
            String playerTycoon = ClientTycoonState.getCurrentTycoon();
            // Login is allowed only when the player has a non-empty tycoon name.
            loginButton.f_93623_ = playerTycoon != null && !playerTycoon.isEmpty();
        }
    }
    
    /**
     * Empty text passes the filter and onAmountChanged treats it as zero. Any parsed value below
     * zero is refused.
     */
    private boolean isValidAmount(String value) {
        if (value == null || value.isEmpty()) return true;
        try {
            int v = Integer.parseInt(value);
            return v >= 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    /**
     * Every accepted edit sends the whole config. Typing "128" sends three packets, with amounts
     * 1, 12 and 128, and nothing further is sent when the box closes.
     */
    private void onAmountChanged(String value) {
        if (selectedConfigSlot >= 0 && selectedConfigSlot < CONFIG_SLOTS) {
            try {
                int amount = value.isEmpty() ? 0 : Integer.parseInt(value);
                // Ignored while no slot is selected, for example after Escape or Enter has cleared
                // the selection.
                configSlots[selectedConfigSlot].targetAmount = Math.max(0, amount);
                sendConfigToServer();
            } catch (NumberFormatException ignored) {}
        }
    }
    
    @Override
    public void m_181908_() {
        super.m_181908_();
        
        // Post-decrement makes the first tick refresh at once, since 0 <= 0. After that the
        // counter runs 10 down to 0, so refreshes happen every eleventh tick.
        if (refreshCooldown-- <= 0) {
            refreshCooldown = 10; // Refresh periodically
            refreshData();
            updateLoginButton();
        }
        
        // Auto-scroll login text
        updateLoginTextScroll();
    }
    
    /**
     * Decides whether the login name needs scrolling by comparing its width with 280 - 50 - 4 -
     * 180 = 46 pixels. For a 60-pixel name the maximum scroll is 14: after a 30-tick pause it
     * moves 2 pixels per tick, reaches 14 on the seventh tick, pauses 30 ticks and comes back.
     */
    private void updateLoginTextScroll() {
        String loginText = cachedLoggedInTycoon.isEmpty() ? "Not logged in" : cachedLoggedInTycoon;
        int textWidth = this.f_96547_.m_92895_(loginText);
        
        // Calculate available width for login text (from x=180 to before login button)
        int maxWidth = f_97726_ - 50 - 4 - 180; // imageWidth - button width - padding - text start
        
        // Resetting here means a name that later grows too long starts from its left end, after a
        // full pause.
        if (textWidth <= maxWidth) {
            loginTextScrollOffset = 0; // Text fits, no scrolling
            loginTextScrollWait = LOGIN_TEXT_SCROLL_DELAY;
            loginTextScrollForward = true;
            return;
        }
        
        int maxScroll = textWidth - maxWidth;
        
        // Wait at current position
        if (loginTextScrollWait > 0) {
            loginTextScrollWait--;
            return;
        }
        
        // Scroll
        if (loginTextScrollForward) {
            loginTextScrollOffset += LOGIN_TEXT_SCROLL_SPEED;
            if (loginTextScrollOffset >= maxScroll) {
                loginTextScrollOffset = maxScroll;
                loginTextScrollForward = false;
                loginTextScrollWait = LOGIN_TEXT_SCROLL_DELAY;
            }
        } else {
            loginTextScrollOffset -= LOGIN_TEXT_SCROLL_SPEED;
            if (loginTextScrollOffset <= 0) {
                loginTextScrollOffset = 0;
                loginTextScrollForward = true;
                loginTextScrollWait = LOGIN_TEXT_SCROLL_DELAY;
            }
        }
    }
    
    /**
     * Only the login label uses this, because it reads the shared loginTextScrollOffset. Text that
     * fits is right-aligned: a 30-pixel name in 46 pixels starts at x + 16.
     */
    private void renderScrollingText(GuiGraphics g, String text, int x, int y, int maxWidth, int color) {
        int textWidth = this.f_96547_.m_92895_(text);
        
        if (textWidth <= maxWidth) {
            // Text fits, render normally (align to right)
            int renderX = x + maxWidth - textWidth;
            g.m_280056_(this.f_96547_, text, renderX, y, color, false);
        } else {
            // Text is too long, use scrolling with a clip
            g.m_280588_(x, y - 1, x + maxWidth, y + 10);
            int renderX = x - loginTextScrollOffset;
            g.m_280056_(this.f_96547_, text, renderX, y, color, false);
            g.m_280618_();
        }
    }
    
    /**
     * Rebuilds market and hatch data from f_97732_. Ids that the item registry can't resolve are
     * skipped. A missing shipment cost becomes 0. An id in both the buyable and sellable lists
     * appears twice. The search filter is reapplied so the current query survives each refresh.
     */
    private void refreshData() {
        // Cache tycoon data
        cachedLoggedInTycoon = f_97732_.getLoggedInTycoon();
        cachedIsLoggedIn = f_97732_.isLoggedIn();
        cachedMarketType = f_97732_.getMarketTypeName();
        
        // Get shipment costs
        Map<ResourceLocation, Integer> costs = ShipmentCostConfig.getCosts();
        
        // Build market items list
        marketItems.clear();
        
        // Add buyable items
        for (ResourceLocation id : f_97732_.getBuyableItemIds()) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) continue;
            
            int cost = costs.getOrDefault(id, 0);
            // Buyable entries carry an inventory count of 0 because only sellable rows show a
            // stock figure.
            marketItems.add(new MarketItem(item, id, cost, false, 0L));
        }
        
        // Add sellable items
        for (ResourceLocation id : f_97732_.getSellableItemIds()) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) continue;
            
            int cost = costs.getOrDefault(id, 0);
            long inInventory = f_97732_.getInventoryCount(id);
            marketItems.add(new MarketItem(item, id, cost, true, inInventory));
        }
        
        // Apply filter
        filterMarketItems();
        
        // Refresh hatches
        outputHatches = f_97732_.getOutputHatches();
        // 24 is the inner height of the hatch box, 28 minus 4. It must stay in step with the
        // layout numbers in drawing and input handling.
        maxHatchScroll = Math.max(0, outputHatches.size() * 14 - 24);
        if (hatchScrollOffset > maxHatchScroll) {
            hatchScrollOffset = maxHatchScroll;
        }
        
        // Ensure valid selection
        if (selectedHatchIndex >= outputHatches.size()) {
            // If the list shrinks below the selection, the last hatch is chosen: with #5 selected
            // and three hatches left, the index becomes 2. With no hatches this branch runs on
            // every refresh and reloads index 0.
            selectedHatchIndex = Math.max(0, outputHatches.size() - 1);
            loadConfigFromHatch();
        }
    }
    
    private void onSearchChanged(String query) {
        // "  Iron " becomes "iron", so matching ignores case and surrounding spaces.
        this.searchQuery = query.toLowerCase().trim();
        filterMarketItems();
    }
    
    /**
     * Matches the query as a substring of the full, untruncated display name, lowercased with the
     * default locale. It then re-clamps the market scroll so a shorter result list can't leave the
     * view past its end.
     */
    private void filterMarketItems() {
        filteredMarketItems.clear();
        
        if (searchQuery.isEmpty()) {
            filteredMarketItems.addAll(marketItems);
        } else {
            for (MarketItem item : marketItems) {
                String itemName = item.item.m_41466_().getString().toLowerCase();
                if (itemName.contains(searchQuery)) {
                    filteredMarketItems.add(item);
                }
            }
        }
        
        // Update scroll bounds
        maxMarketScroll = Math.max(0, filteredMarketItems.size() * 20 - 88);
        if (marketScrollOffset > maxMarketScroll) {
            marketScrollOffset = maxMarketScroll;
        }
    }
    
    /**
     * Copies the selected hatch's entries into the nine slots in order. Entries past the ninth are
     * ignored, and slots with no entry or a null id are emptied with amount 0. The selection and
     * the amount box text are left as they are.
     */
    private void loadConfigFromHatch() {
        List<MarketOutputHatchBlockEntity.ConfigEntry> entries = f_97732_.getConfigEntries(selectedHatchIndex);
        
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            if (i < entries.size()) {
                MarketOutputHatchBlockEntity.ConfigEntry entry = entries.get(i);
                if (entry.itemId() != null) {
                    Item item = ForgeRegistries.ITEMS.getValue(entry.itemId());
                    configSlots[i].setItem(item);
                    configSlots[i].targetAmount = entry.targetAmount();
                } else {
                    configSlots[i].setItem(null);
                    configSlots[i].targetAmount = 0;
                }
            } else {
                configSlots[i].setItem(null);
                configSlots[i].targetAmount = 0;
            }
        }
    }
    
    /**
     * Does nothing when there are no hatches. Otherwise it targets the selected hatch by its block
     * position, not its list index, and sends one entry per slot in slot order, with a null id for
     * an empty slot.
     */
    private void sendConfigToServer() {
        if (outputHatches.isEmpty()) return;
        
        OutputHatchInfo hatchInfo = outputHatches.get(selectedHatchIndex);
        
        List<MarketOutputHatchBlockEntity.ConfigEntry> entries = new ArrayList<>();
        for (ConfigSlot slot : configSlots) {
            ResourceLocation id = slot.item != null ? ForgeRegistries.ITEMS.getKey(slot.item) : null;
            entries.add(new MarketOutputHatchBlockEntity.ConfigEntry(id, slot.targetAmount));
        }
        
        ModNetwork.CHANNEL.sendToServer(new MarketConfigUpdateC2SPacket(hatchInfo.pos, entries));
    }
    
    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Cleared first so a tooltip appears only for what this frame's drawing found under the
        // cursor.
        hoveredStack = ItemStack.f_41583_;
        this.m_280273_(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        this.m_280072_(guiGraphics, mouseX, mouseY);
        
        if (!hoveredStack.m_41619_()) {
            // Drawn after the super render and its own tooltip pass so this tooltip sits above
            // everything else.
            guiGraphics.m_280153_(f_96547_, hoveredStack, mouseX, mouseY);
        }
    }
    
    /**
     * Draws all custom panels. The offsets used here (config row at y+32, hatch box at y+98 with
     * height 28, market box at x+180, y+32 with size 92) are repeated in the click, drag and wheel
     * handlers, and all of them must change together.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = f_97735_;
        int y = f_97736_;
        
        // Main background
        g.m_280024_(x, y, x + f_97726_, y + f_97727_, 0xFFC6C6C6, 0xFFA0A0A0);
        
        // Border
        g.m_280509_(x, y, x + f_97726_, y + 1, 0xFFFFFFFF);
        g.m_280509_(x, y, x + 1, y + f_97727_, 0xFFFFFFFF);
        g.m_280509_(x + f_97726_ - 1, y, x + f_97726_, y + f_97727_, 0xFF555555);
        g.m_280509_(x, y + f_97727_ - 1, x + f_97726_, y + f_97727_, 0xFF555555);
        
        // Title with market type
        String titleText = "Market Interface" + (cachedMarketType.isEmpty() ? "" : " - " + cachedMarketType);
        g.m_280056_(f_96547_, titleText, x + 8, y + 6, 0x404040, false);
        
        // Account balance (top right)
        long balance = ClientTycoonState.getCurrentBalance();
        // Uses the default locale's grouping; in an English locale, 1234567 shows as "$1,234,567".
        // The text is right-aligned 8 pixels from the panel's right edge.
        String balanceStr = "$" + NumberFormat.getNumberInstance().format(balance);
        int balanceWidth = f_96547_.m_92895_(balanceStr);
        g.m_280056_(f_96547_, balanceStr, x + f_97726_ - balanceWidth - 8, y + 6, 0x00AA00, false);
        
        // === Config Slots Section (left) ===
        String hatchLabel = outputHatches.isEmpty() ? "Config" : "Config (Hatch #" + (selectedHatchIndex + 1) + ")";
        g.m_280056_(f_96547_, hatchLabel, x + 8, y + 20, 0x404040, false);
        
        int configY = y + 32;
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            // Slot 3 lands at x + 8 + 57 = x + 65. The nine slots span 9 × 19 - 1 = 170 pixels,
            // ending at x + 178, just left of the right panel at x + 180.
            int slotX = x + 8 + i * (SLOT_SIZE + 1);
            drawConfigSlot(g, slotX, configY, i, mouseX, mouseY);
        }
        
        // === Stored Items Section (left, below config) ===
        g.m_280056_(f_96547_, "Stored Items", x + 8, y + 54, 0x404040, false);
        int storedY = y + 66;
        renderStoredItemsBackground(g, x + 8, storedY);
        
        // Amount input position
        if (showAmountInput && selectedConfigSlot >= 0) {
            // The box is placed from the current origin on every frame, so it follows the panel
            // wherever the panel is drawn.
            amountInput.m_252865_(x + 8);
            amountInput.m_253211_(y + 88);
        }
        
        // === Output Hatches Sidebar (left) ===
        int hatchY = y + 88;
        g.m_280056_(f_96547_, "Output Hatches", x + 8, hatchY, 0x404040, false);
        
        int hatchListY = hatchY + 10;
        // The box is 28 pixels tall with a 2-pixel inset on each side, which leaves the 24 pixels
        // of content used in maxHatchScroll.
        int hatchListHeight = 28;
        int hatchListWidth = 170;
        
        g.m_280509_(x + 8, hatchListY, x + 8 + hatchListWidth, hatchListY + hatchListHeight, 0xFF373737);
        g.m_280509_(x + 9, hatchListY + 1, x + 7 + hatchListWidth, hatchListY + hatchListHeight - 1, 0xFF8B8B8B);
        
        // Content width 170 - 14 = 156 keeps rows clear of the scrollbar drawn at x + 170.
        renderOutputHatches(g, x + 10, hatchListY + 2, hatchListWidth - 14, hatchListHeight - 4, mouseX, mouseY);
        renderScrollbar(g, x + 8 + hatchListWidth - 8, hatchListY + 2, hatchListHeight - 4, hatchScrollOffset, maxHatchScroll);
        
        // === Market Items Sidebar (right) ===
        int rightX = x + 180;
        
        // Logged-in tycoon display (top right, next to login button) - auto-scrolling if too long
        int loginButtonX = x + f_97726_ - 50;
        // Equals 46 pixels, the same width that updateLoginTextScroll computes, so the clip and
        // the scroll range agree.
        int maxLoginTextWidth = loginButtonX - rightX - 4; // Available width minus some padding
        int loginTextY = y + 19; // Vertically centered with the button (button is at y+16, height 14)
        String loginText;
        int loginTextColor;
        if (!cachedLoggedInTycoon.isEmpty()) {
            loginText = cachedLoggedInTycoon;
            loginTextColor = 0x00AA00; // Green
        } else {
            loginText = "Not logged in";
            loginTextColor = 0xAA0000; // Red
        }
        renderScrollingText(g, loginText, rightX, loginTextY, maxLoginTextWidth, loginTextColor);
        
        int marketListY = y + 32;
        int marketListHeight = 92;
        int marketListWidth = 92;
        
        g.m_280509_(rightX, marketListY, rightX + marketListWidth, marketListY + marketListHeight, 0xFF373737);
        g.m_280509_(rightX + 1, marketListY + 1, rightX + marketListWidth - 1, marketListY + marketListHeight - 1, 0xFF8B8B8B);
        
        // Content is 78 pixels wide and 88 tall. The scrollbar sits at rightX + 82, inside the
        // 92-pixel box.
        renderMarketItems(g, rightX + 2, marketListY + 2, marketListWidth - 14, marketListHeight - 4, mouseX, mouseY);
        renderScrollbar(g, rightX + marketListWidth - 10, marketListY + 2, marketListHeight - 4, marketScrollOffset, maxMarketScroll);
        
        // === Player Inventory ===
        int invY = y + 130;
        g.m_280056_(f_96547_, "Inventory", x + 8, invY, 0x404040, false);
        
        int invStartX = x + 60;
        int invStartY = invY + 12;
        
        // Main inventory (9 columns x 3 rows)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int slotX = invStartX + col * SLOT_SIZE;
                int slotY = invStartY + row * SLOT_SIZE;
                drawVanillaSlot(g, slotX, slotY);
            }
        }
        
        // Hotbar
        int hotbarY = invStartY + 54 + 4;
        for (int col = 0; col < 9; col++) {
            int slotX = invStartX + col * SLOT_SIZE;
            drawVanillaSlot(g, slotX, hotbarY);
        }
    }
    
    /**
     * Draws nine empty frames at the same 19-pixel spacing as the config row, directly below it.
     */
    private void renderStoredItemsBackground(GuiGraphics g, int x, int y) {
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            int slotX = x + i * (SLOT_SIZE + 1);
            drawVanillaSlot(g, slotX, y);
        }
    }
    
    /**
     * Draws an 18-pixel frame with one colour on the top and left edges, another on the bottom and
     * right edges, and a filled interior.
     */
    private void drawVanillaSlot(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + SLOT_SIZE, y + 1, 0xFF373737);
        g.m_280509_(x, y, x + 1, y + SLOT_SIZE, 0xFF373737);
        g.m_280509_(x + SLOT_SIZE - 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFFFFFF);
        g.m_280509_(x + 1, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xFFFFFFFF);
        g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0xFF8B8B8B);
    }
    
    /**
     * The thumb height is height² / (height + maxScroll), at least 10. For the market list,
     * 88·88/120 gives 64, and at offset 16 of 32 the thumb sits (88 - 64)/2 = 12 pixels down. With
     * nothing to scroll, the thumb fills the track.
     */
    private void renderScrollbar(GuiGraphics g, int x, int y, int height, double scrollOffset, int maxScroll) {
        g.m_280509_(x, y, x + 6, y + height, 0xFF555555);
        
        if (maxScroll > 0) {
            int thumbHeight = Math.max(10, (int)((float)height * height / (height + maxScroll)));
            int thumbY = y + (int)((height - thumbHeight) * scrollOffset / maxScroll);
            g.m_280509_(x + 1, thumbY, x + 5, thumbY + thumbHeight, 0xFFAAAAAA);
        } else {
            g.m_280509_(x + 1, y, x + 5, y + height, 0xFFAAAAAA);
        }
    }
    
    /**
     * A selected slot gets a full border, which takes the place of the hover tint. Only filled
     * slots draw an amount or set the hovered stack.
     */
    private void drawConfigSlot(GuiGraphics g, int x, int y, int index, int mouseX, int mouseY) {
        ConfigSlot slot = configSlots[index];
        boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
        boolean selected = selectedConfigSlot == index;
        
        // Slot background
        drawVanillaSlot(g, x, y);
        
        // Selection highlight
        if (selected) {
            g.m_280509_(x, y, x + SLOT_SIZE, y + 1, 0xFF00FF00);
            g.m_280509_(x, y, x + 1, y + SLOT_SIZE, 0xFF00FF00);
            g.m_280509_(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF00FF00);
            g.m_280509_(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF00FF00);
        } else if (hovered) {
            g.m_280509_(x + 1, y + 1, x + SLOT_SIZE - 1, y + SLOT_SIZE - 1, 0x80FFFFFF);
        }
        
        // Render item; the amount text is raised in Z so it draws above the item
        if (slot.item != null) {
            g.m_280480_(slot.getStack(), x + 1, y + 1);

            // An amount of 0 shows no number, which is how a cleared or newly filled slot looks
            // before a target is set.
            if (slot.targetAmount > 0) {
                String amountStr = formatAmount(slot.targetAmount);
                int textWidth = f_96547_.m_92895_(amountStr);
                int textX = x + SLOT_SIZE - textWidth - 1;
                int textY = y + SLOT_SIZE - 9;

                // The matching calls around the translation keep the raised depth from affecting
                // later draws.
                g.m_280168_().m_85836_();
                g.m_280168_().m_252880_(0.0F, 0.0F, 200.0F);
                // The shadow is drawn by hand, one pixel down and right in a dark colour, before
                // the white text over it.
                g.m_280056_(f_96547_, amountStr, textX + 1, textY + 1, 0x3F3F3F, false);
                g.m_280056_(f_96547_, amountStr, textX,     textY,     0xFFFFFF, false);
                g.m_280168_().m_85849_();
            }
            
            if (hovered) {
                hoveredStack = slot.getStack();
            }
        }
    }
    
    /**
     * Integer division truncates: 1500 shows "1K", 2500000 shows "2M", and 999 stays "999".
     */
    private String formatAmount(int amount) {
        if (amount >= 1000000) return (amount / 1000000) + "M";
        if (amount >= 1000) return (amount / 1000) + "K";
        return String.valueOf(amount);
    }
    
    /**
     * Draws hatch rows from the scroll offset. For offset 18, drawing starts at row 1 with yOffset
     * -4, so that row is partly clipped at the top. The loop stops once a row would start below
     * the visible height.
     */
    private void renderOutputHatches(GuiGraphics g, int x, int y, int width, int height, int mouseX, int mouseY) {
        int itemHeight = 14;
        int scrolledY = (int) hatchScrollOffset;
        int visibleStart = scrolledY / itemHeight;
        int yOffset = -(scrolledY % itemHeight);
        
        g.m_280588_(x, y, x + width, y + height);
        
        if (outputHatches.isEmpty()) {
            g.m_280056_(f_96547_, "No hatches found", x + 2, y + 2, 0xAAAAAA, false);
        }
        
        for (int i = visibleStart; i < outputHatches.size() && yOffset < height; i++, yOffset += itemHeight) {
            OutputHatchInfo hatch = outputHatches.get(i);
            int itemY = y + yOffset;
            
            // Skips rows that lie wholly outside the clip box.
            if (itemY + itemHeight <= y || itemY >= y + height) continue;
            
            boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= itemY && mouseY < itemY + itemHeight;
            boolean isSelected = i == selectedHatchIndex;
            
            if (isSelected) {
                g.m_280509_(x, itemY, x + width, itemY + itemHeight, 0x8000FF00);
            } else if (hovered) {
                g.m_280509_(x, itemY, x + width, itemY + itemHeight, 0x80FFFFFF);
            }
            
            // Shows the hatch's own number rather than its list index, followed by its position.
            String text = "#" + hatch.number + " @ " + hatch.pos.m_123344_();
            int color = isSelected ? 0xFFFF55 : 0xFFFFFF;
            g.m_280056_(f_96547_, text, x + 2, itemY + 3, color, false);
        }
        
        g.m_280618_();
    }
    
    /**
     * Uses the same row scheme as the hatch list but with 20-pixel rows. Each row has an icon, the
     * truncated name, a price coloured by kind, and, for sellable items in stock, a count aligned
     * to the right.
     */
    private void renderMarketItems(GuiGraphics g, int x, int y, int width, int height, int mouseX, int mouseY) {
        int itemHeight = 20;
        int scrolledY = (int) marketScrollOffset;
        int visibleStart = scrolledY / itemHeight;
        int yOffset = -(scrolledY % itemHeight);
        
        g.m_280588_(x, y, x + width, y + height);
        
        if (filteredMarketItems.isEmpty()) {
            String msg = searchQuery.isEmpty() ? "No items" : "No matches";
            g.m_280056_(f_96547_, msg, x + 2, y + 2, 0xAAAAAA, false);
        }
        
        for (int i = visibleStart; i < filteredMarketItems.size() && yOffset < height; i++, yOffset += itemHeight) {
            MarketItem item = filteredMarketItems.get(i);
            int itemY = y + yOffset;
            
            if (itemY + itemHeight <= y || itemY >= y + height) continue;
            
            boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= itemY && mouseY < itemY + itemHeight;
            
            if (hovered) {
                g.m_280509_(x, itemY, x + width, itemY + itemHeight, 0x80FFFFFF);
                // The cached stack is shared across frames, so hovering creates no new stack.
                hoveredStack = item.cachedStack;
            }
            
            g.m_280480_(item.cachedStack, x + 2, itemY + 2);
            
            // Name is already truncated in MarketItem
            g.m_280056_(f_96547_, item.displayName, x + 22, itemY + 2, 0xFFFFFF, false);
            
            // Show price per unit
            String price = "$" + item.cost;
            int priceColor = item.isSellable ? 0x55FF55 : 0xFFFF55;
            g.m_280056_(f_96547_, price, x + 22, itemY + 11, priceColor, false);
            
            // Show inventory for sellable items
            if (item.isSellable && item.inInventory > 0) {
                String stock = "x" + item.inInventory;
                int stockWidth = f_96547_.m_92895_(stock);
                g.m_280056_(f_96547_, stock, x + width - stockWidth - 2, itemY + 6, 0xAAAAAA, false);
            }
        }
        
        g.m_280618_();
    }
    
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Labels are drawn in the background pass
    }
    
    /**
     * Checks run in a fixed order: config slots, hatch list, market list, the two scrollbars,
     * closing the amount box, and then the super handler. The first branch that handles the click
     * returns, so later regions never see it.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int x = f_97735_;
        int y = f_97736_;
        
        // Config slots
        int configY = y + 32;
        for (int i = 0; i < CONFIG_SLOTS; i++) {
            int slotX = x + 8 + i * (SLOT_SIZE + 1);
            if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= configY && mouseY < configY + SLOT_SIZE) {
                // Opens and focuses the amount box filled with the slot's current amount. Typed
                // digits then go straight to this slot.
                if (button == 0) { // Left click - select for amount edit
                    selectedConfigSlot = i;
                    showAmountInput = true;
                    amountInput.m_94194_(true);
                    amountInput.m_94144_(String.valueOf(configSlots[i].targetAmount));
                    amountInput.m_93692_(true);
                    return true;
                } else if (button == 1) { // Right click - clear slot
                    configSlots[i].setItem(null);
                    configSlots[i].targetAmount = 0;
                    sendConfigToServer();
                    return true;
                }
            }
        }
        
        // Hatch list
        int hatchListY = y + 88 + 10;
        int hatchListHeight = 28;
        int hatchListWidth = 170;
        
        if (mouseX >= x + 10 && mouseX < x + 10 + hatchListWidth - 14 && mouseY >= hatchListY + 2 && mouseY < hatchListY + hatchListHeight - 2) {
            int itemHeight = 14;
            // The row is worked out from the pointer's pixel position plus the scroll offset. A
            // pointer 20 pixels below the box top with offset 18 gives (20 - 2 + 18)/14 = 2.57,
            // which truncates to row 2.
            int clickedIndex = (int)((mouseY - hatchListY - 2 + hatchScrollOffset) / itemHeight);
            if (clickedIndex >= 0 && clickedIndex < outputHatches.size()) {
                selectedHatchIndex = clickedIndex;
                // The local copy is updated first so any reads on this side already see the new
                // index.
                f_97732_.setSelectedHatch(clickedIndex);
                // The server's copy of the menu, whose hatch slots take the clicks, follows the choice.
                f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, clickedIndex);
                // Loads the chosen hatch's config into the slots right away instead of waiting for
                // a refresh.
                loadConfigFromHatch();
                return true;
            }
        }
        
        // Market items (for assigning to selected config slot)
        int marketListY = y + 32;
        int marketListHeight = 92;
        int marketListWidth = 92;
        int rightX = x + 180;
        
        // Only active while a slot is selected. The hit area leaves out the scrollbar column,
        // matching the 78-pixel content width.
        if (selectedConfigSlot >= 0 && mouseX >= rightX + 2 && mouseX < rightX + marketListWidth - 14 && mouseY >= marketListY + 2 && mouseY < marketListY + marketListHeight - 2) {
            int itemHeight = 20;
            int clickedIndex = (int)((mouseY - marketListY - 2 + marketScrollOffset) / itemHeight);
            if (clickedIndex >= 0 && clickedIndex < filteredMarketItems.size()) {
                MarketItem marketItem = filteredMarketItems.get(clickedIndex);
                // Only allow assigning buyable items
                if (!marketItem.isSellable && marketItem.item != null) {
                    configSlots[selectedConfigSlot].setItem(marketItem.item);
                    // Defaults to 64 only for a slot whose amount is 0, so putting a new item in a
                    // slot keeps its existing target.
                    if (configSlots[selectedConfigSlot].targetAmount == 0) {
                        configSlots[selectedConfigSlot].targetAmount = 64;
                        amountInput.m_94144_("64");
                    }
                    sendConfigToServer();
                    return true;
                }
            }
        }
        
        // Hatch scrollbar
        int hatchScrollbarX = x + 8 + hatchListWidth - 8;
        // Grabbing the bar only works when the list can scroll.
        if (maxHatchScroll > 0 && mouseX >= hatchScrollbarX && mouseX < hatchScrollbarX + 6 && mouseY >= hatchListY + 2 && mouseY < hatchListY + hatchListHeight - 2) {
            draggingHatchScrollbar = true;
            return true;
        }
        
        // Market scrollbar
        int marketScrollbarX = rightX + marketListWidth - 10;
        if (maxMarketScroll > 0 && mouseX >= marketScrollbarX && mouseX < marketScrollbarX + 6 && mouseY >= marketListY + 2 && mouseY < marketListY + marketListHeight - 2) {
            draggingMarketScrollbar = true;
            return true;
        }
        
        // Click outside config slots clears selection and hides input
        if (showAmountInput && amountInput.m_94213_()) {
            // Check if click is inside config slot area
            boolean clickedOnConfigSlot = false;
            // Left and right clicks on a slot have already returned, so this check only matters
            // for other mouse buttons.
            for (int i = 0; i < CONFIG_SLOTS; i++) {
                int slotX = x + 8 + i * (SLOT_SIZE + 1);
                if (mouseX >= slotX && mouseX < slotX + SLOT_SIZE && mouseY >= configY && mouseY < configY + SLOT_SIZE) {
                    clickedOnConfigSlot = true;
                    break;
                }
            }
            // If click is not on config slot or on amount input, close the input
            if (!clickedOnConfigSlot && !amountInput.m_5953_(mouseX, mouseY)) {
                amountInput.m_94194_(false);
                showAmountInput = false;
                selectedConfigSlot = -1;
            }
        }
        
        // The super handler still receives clicks that closed the box, so inventory clicks work in
        // the same press.
        return super.m_6375_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Every release ends both drags, whichever button it was.
        draggingHatchScrollbar = false;
        draggingMarketScrollbar = false;
        return super.m_6348_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Maps the pointer over the 24-pixel track straight to an offset. A pointer 12 pixels down
        // the track with a maximum of 18 gives 0.5 × 18 = 9, clamped to the valid range.
        if (draggingHatchScrollbar) {
            int hatchListY = f_97736_ + 88 + 10;
            int listHeight = 28;
            double relative = (mouseY - hatchListY - 2) / (listHeight - 4);
            hatchScrollOffset = Math.max(0, Math.min(maxHatchScroll, relative * maxHatchScroll));
            return true;
        }
        if (draggingMarketScrollbar) {
            int marketListY = f_97736_ + 32;
            int listHeight = 92;
            // Same mapping over the 88-pixel market track.
            double relative = (mouseY - marketListY - 2) / (listHeight - 4);
            marketScrollOffset = Math.max(0, Math.min(maxMarketScroll, relative * maxMarketScroll));
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }
    
    /**
     * The wheel area is the whole box, border and scrollbar included. One notch with delta 1 moves
     * one row (14 or 20 pixels), and a positive delta scrolls toward the top.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int x = f_97735_;
        int y = f_97736_;
        
        // Hatch list scroll
        int hatchListY = y + 88 + 10;
        int hatchListHeight = 28;
        int hatchListWidth = 170;
        
        if (mouseX >= x + 8 && mouseX < x + 8 + hatchListWidth && mouseY >= hatchListY && mouseY < hatchListY + hatchListHeight) {
            hatchScrollOffset = Math.max(0, Math.min(maxHatchScroll, hatchScrollOffset - delta * 14));
            return true;
        }
        
        // Market items scroll
        int rightX = x + 180;
        int marketListY = y + 32;
        int marketListHeight = 92;
        int marketListWidth = 92;
        
        if (mouseX >= rightX && mouseX < rightX + marketListWidth && mouseY >= marketListY && mouseY < marketListY + marketListHeight) {
            marketScrollOffset = Math.max(0, Math.min(maxMarketScroll, marketScrollOffset - delta * 20));
            return true;
        }
        
        return super.m_6050_(mouseX, mouseY, delta);
    }
    
    /**
     * A focused text box takes every key, so typing letters can't trigger shortcuts or close the
     * screen. Escape in the search box only removes focus. In the amount box, Escape and Enter
     * both close it, since each keystroke was already sent.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Handle search box input
        if (searchBox != null && searchBox.m_93696_()) {
            if (keyCode == 256) { // Escape
                searchBox.m_93692_(false);
                return true;
            }
            if (searchBox.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
            // Consume all key events when search is focused
            return true;
        }
        
        // Handle amount input
        if (amountInput != null && amountInput.m_93696_()) {
            if (keyCode == 256) { // Escape
                amountInput.m_94194_(false);
                amountInput.m_93692_(false);
                showAmountInput = false;
                selectedConfigSlot = -1;
                return true;
            }
            if (keyCode == 257 || keyCode == 335) { // Enter or numpad enter
                amountInput.m_93692_(false);
                amountInput.m_94194_(false);
                showAmountInput = false;
                selectedConfigSlot = -1;
                return true;
            }
            if (amountInput.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
            // Consume all key events when amount input is focused
            return true;
        }
        
        if (keyCode == 256) { // ESC
            this.m_7379_();
            return true;
        }
        // A key matching the binding f_92092_ also closes the screen when no text box has focus.
        if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    
    /**
     * Character input goes to the focused box, with the search box checked first, and reaches the
     * super handler only when neither box has focus.
     */
    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        // Route character input to search box first
        if (searchBox != null && searchBox.m_93696_()) {
            return searchBox.m_5534_(codePoint, modifiers);
        }
        // Route character input to amount input
        if (amountInput != null && amountInput.m_93696_()) {
            return amountInput.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }
    
    /**
     * Returns false while the amount box is open.
     */
    @Override
    public boolean m_6913_() {
        return !showAmountInput;
    }
    
    // ========== Inner Classes ==========
    
    private static class ConfigSlot {
        /**
         * Null means an empty slot. Such a slot is sent with a null id.
         */
        Item item;
        int targetAmount;
        /**
         * Null until setItem first runs. getStack handles that case.
         */
        ItemStack cachedStack;

        void setItem(Item newItem) {
            this.item = newItem;
            // Builds the display stack once per item change so that drawing doesn't allocate one
            // each frame.
            this.cachedStack = newItem != null ? new ItemStack(newItem) : ItemStack.f_41583_;
        }

        /**
         * Lazily creates the stack if the cache is missing or empty while an item is set, and
         * returns the empty stack for an empty slot.
         */
        ItemStack getStack() {
            if (item != null && (cachedStack == null || cachedStack.m_41619_()))
                cachedStack = new ItemStack(item);
            return cachedStack != null ? cachedStack : ItemStack.f_41583_;
        }
    }
    
    /**
     * Immutable snapshot of one market row, rebuilt on every refresh. The icon stack and the
     * shortened name are computed once, in the constructor.
     */
    private static class MarketItem {
        final Item item;
        final ResourceLocation id;
        final int cost;
        final boolean isSellable;
        final long inInventory;
        final ItemStack cachedStack;
        final String displayName;
        
        MarketItem(Item item, ResourceLocation id, int cost, boolean isSellable, long inInventory) {
            this.item = item;
            this.id = id;
            this.cost = cost;
            this.isSellable = isSellable;
            this.inInventory = inInventory;
            this.cachedStack = new ItemStack(item);
            // Create truncated display name
            String name = item.m_41466_().getString();
            // Names longer than 8 characters keep 7 and add "..", so "Iron Ingot" shows as "Iron
            // In..".
            this.displayName = name.length() > 8 ? name.substring(0, 7) + ".." : name;
        }
    }
    
    /**
     * The number is the label shown after "#". The position is what config packets use to address
     * the hatch.
     */
    public record OutputHatchInfo(int number, BlockPos pos) {}
}
