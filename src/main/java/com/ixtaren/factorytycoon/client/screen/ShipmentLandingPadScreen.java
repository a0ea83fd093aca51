/*
 * Drives the client screen of a shipment landing pad: the player filters a priced catalogue of
 * items, sets an amount and a delay in ticks, reads an itemised receipt, and sends an order,
 * cancel or auto-repeat packet to the server. Pending-shipment data is read fresh on each refresh
 * from the pad's block entity in the client level, at the menu's pad position. While that pad
 * reports a pending shipment, the inputs are locked and mirror its item, amount and total. Widgets
 * are laid out and built first, and the catalogue, inventory, pending-state and receipt refreshes
 * run after that, because the refreshes dereference the lists and input boxes. The item, inventory
 * and receipt lists each draw one logical thing over several rows, and they carry copies of the
 * same scrollbar-drag logic; the screen routes click, drag, scroll and release events to them.
 */
package com.ixtaren.factorytycoon.client.screen;

import com.ixtaren.factorytycoon.client.tycoon.ClientTycoonState;
import com.ixtaren.factorytycoon.common.blockentity.ShipmentLandingPadBlockEntity;
import com.ixtaren.factorytycoon.common.menu.ShipmentLandingPadMenu;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.network.ShipmentAutoRepeatToggleC2SPacket;
import com.ixtaren.factorytycoon.common.network.ShipmentCancelC2SPacket;
import com.ixtaren.factorytycoon.common.network.ShipmentRequestC2SPacket;
import com.ixtaren.factorytycoon.common.shipment.ShipmentCostConfig;
import com.ixtaren.factorytycoon.common.shipment.ShipmentDelayConfig;
import com.ixtaren.factorytycoon.common.shipment.ShipmentPricing;
import com.mojang.blaze3d.platform.InputConstants;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The panel has two columns. The left one, at x+10, holds the catalogue search, the item list and
 * the pad inventory. The right one, at x+160, holds the progress bar, the auto-repeat toggle,
 * amount, delay, the order button and the receipt.
 */
public class ShipmentLandingPadScreen extends AbstractContainerScreen<ShipmentLandingPadMenu> {
    private ShipmentItemList itemList;
    private InventoryList inventoryList;
    private ReceiptList receiptList;
    private EditBox searchInput;
    private EditBox amountInput;
    private EditBox delayInput;
    private Button orderButton;
    private Button autoRepeatButton;
    /**
     * These two are seed values only. selectedAmount fills the amount box at layout time, and
     * selectedDelay is overwritten there by the configured base delay; every later read of either
     * value parses the box text instead.
     */
    private int selectedAmount = 1;
    private int selectedDelay = 20;
    private boolean autoRepeat;
    /**
     * Height of an input box including its border, two more than the editable area. The layout and
     * the background frames both use it, and background drawing falls back to 18 while it is still
     * 0.
     */
    private int inputHeight;
    private int progressBarY;
    private int searchLabelY;
    private int searchBoxY;
    private int itemListY;
    private int itemListHeight;
    private int inventoryLabelY;
    private int inventoryListY;
    private int inventoryListHeight;
    private int receiptListHeight;
    /**
     * Configured delay per unit of amount; the automatic delay is this value times the amount.
     */
    private int baseDelayTicks;
    private int lastAutoAmount;
    /**
     * Last delay written automatically. It lets updateAutoDelay skip rewriting the box when the
     * amount changes but the product does not.
     */
    private int lastAutoDelay;
    /**
     * True until the player edits the delay box. While it is true, amount changes rewrite the
     * delay.
     */
    private boolean delayAuto = true;
    /**
     * Set only around the screen's own writes to the delay box, so that onDelayChanged can tell
     * those writes apart from typing.
     */
    private boolean updatingDelayProgrammatically;
    /**
     * True while the pad reports a pending shipment. It swallows item-list clicks, sends every key
     * straight to the superclass, and makes refreshItems re-select the pending item.
     */
    private boolean pendingLocked;

    /**
     * Fixes the panel at 256 by 220; the background pass centres the panel using these same two
     * values.
     */
    public ShipmentLandingPadScreen(ShipmentLandingPadMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 256;
        this.f_97727_ = 220;
    }

    /**
     * Lays the panel out top-down from cumulative offsets, builds and registers every widget, then
     * runs the four refreshes. For example, with a line height of 9 each box is 13 tall. The right
     * column then lands at progress bar top+19, auto toggle top+31, amount top+64, delay top+92,
     * order top+109 and receipt top+144. The left column gets the item list at top+36, the
     * inventory label at top+167 and the inventory list at top+178.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        int left = this.f_97735_;
        int top = this.f_97736_;
        int labelHeight = this.f_96547_.f_92710_;
        int inputInnerHeight = labelHeight + 2;
        this.inputHeight = inputInnerHeight + 2;
        // The delay box starts at base delay times the starting amount of 1, and both lastAuto
        // values match that. So the first amount change rewrites the delay only if the product
        // actually differs.
        this.baseDelayTicks = ShipmentDelayConfig.getBaseDelayTicks();
        this.selectedDelay = this.baseDelayTicks;
        this.lastAutoAmount = this.selectedAmount;
        this.lastAutoDelay = this.baseDelayTicks * this.selectedAmount;
        int pad = 4;
        // Bottom edge shared by the inventory list and the receipt list, 8 pixels above the bottom
        // of the 220-high panel.
        int leftPanelBottom = top + 212;
        int progressLabelY = top + 8;
        this.progressBarY = progressLabelY + labelHeight + 2;
        int autoY = this.progressBarY + 8 + pad;
        int amountLabelY = autoY + 18 + pad;
        int amountY = amountLabelY + labelHeight + 2;
        int delayLabelY = amountY + this.inputHeight + pad;
        int delayY = delayLabelY + labelHeight + 2;
        int orderY = delayY + this.inputHeight + pad;
        int receiptLabelY = orderY + 20 + pad;
        int receiptY = receiptLabelY + labelHeight + 2;

        this.searchLabelY = top + 8;
        this.searchBoxY = this.searchLabelY + labelHeight + 2;
        this.inventoryListHeight = 32;
        // The inventory list is pinned to the bottom at 32 high. The item list takes the space
        // between the search box and the inventory label, never less than 60; with line height 9
        // that is 167 - 36 - 4 = 127 pixels.
        this.inventoryListY = leftPanelBottom - this.inventoryListHeight - 2;
        this.inventoryLabelY = this.inventoryListY - labelHeight - 2;
        this.itemListY = this.searchBoxY + this.inputHeight + pad;
        this.itemListHeight = Math.max(60, this.inventoryLabelY - this.itemListY - pad);
        // The receipt stretches down to the inventory list's bottom edge, with a floor of 40. With
        // line height 9 that is top+210 minus top+144, so 66 pixels.
        this.receiptListHeight = Math.max(40, this.inventoryListY + this.inventoryListHeight - receiptY);

        this.searchInput = new EditBox(this.f_96547_, left + 10, this.searchBoxY, 140, inputInnerHeight, Component.m_237113_("Search"));
        this.searchInput.m_94182_(false);
        this.searchInput.m_94202_(0xFFFFFF);
        this.searchInput.m_94205_(0xAAAAAA);
        // The search box's callback rebuilds the whole catalogue with the current query, so each
        // call costs one full pass over the cost table.
        this.searchInput.m_94151_(value -> refreshItems());
        this.m_142416_(this.searchInput);

        this.amountInput = new EditBox(this.f_96547_, left + 160, amountY, 70, inputInnerHeight, Component.m_237113_("Amount"));
        this.amountInput.m_94144_(String.valueOf(this.selectedAmount));
        this.amountInput.m_94182_(false);
        this.amountInput.m_94151_(value -> onAmountChanged(value));
        this.m_142416_(this.amountInput);
        this.delayInput = new EditBox(this.f_96547_, left + 160, delayY, 70, inputInnerHeight, Component.m_237113_("Delay"));
        this.delayInput.m_94144_(String.valueOf(this.selectedDelay));
        this.delayInput.m_94182_(false);
        this.delayInput.m_94151_(value -> onDelayChanged());
        this.m_142416_(this.delayInput);
        // One button both orders and cancels. submitOrder checks the pad when clicked, and
        // updateOrderState keeps the label in line with that same check.
        this.orderButton = Button.m_253074_(Component.m_237113_("Order Shipment"), button -> submitOrder())
                .m_252987_(left + 160, orderY, 86, 20)
                .m_253136_();
        this.m_142416_(this.orderButton);
        // Toggling flips the local flag and tells the server at once, without waiting for an
        // order. While a shipment is pending, syncPendingFromPad sets f_93623_ false on this
        // button and makes its label follow the pad.
        this.autoRepeatButton = Button.m_253074_(Component.m_237113_("Auto: Off"), button -> {
            this.autoRepeat = !this.autoRepeat;
            this.autoRepeatButton.m_93666_(Component.m_237113_(this.autoRepeat ? "Auto: On" : "Auto: Off"));
            ModNetwork.CHANNEL.sendToServer(
                    new ShipmentAutoRepeatToggleC2SPacket(this.f_97732_.getPadPos(), this.autoRepeat));
        }).m_252987_(left + 160, autoY, 86, 18).m_253136_();
        this.m_142416_(this.autoRepeatButton);
        this.itemList = new ShipmentItemList(
                this.f_96541_,
                left + 10,
                this.itemListY,
                140,
                this.itemListHeight
        );
        this.itemList.m_93488_(false);
        this.itemList.m_93496_(false);
        this.m_142416_(this.itemList);

        this.inventoryList = new InventoryList(
                this.f_96541_,
                left + 10,
                this.inventoryListY,
                140,
                this.inventoryListHeight
        );
        this.inventoryList.m_93488_(false);
        this.inventoryList.m_93496_(false);
        this.m_142416_(this.inventoryList);

        this.receiptList = new ReceiptList(
                this.f_96541_,
                left + 160,
                receiptY,
                86,
                this.receiptListHeight
        );
        this.receiptList.m_93488_(false);
        this.receiptList.m_93496_(false);
        this.m_142416_(this.receiptList);
        // The order matters here. The catalogue must exist before syncPendingFromPad can select
        // the pending item in it, and the receipt runs last so it reads that selection.
        refreshItems();
        refreshInventory();
        syncPendingFromPad();
        refreshReceipt();
    }

    /**
     * Draws the panel gradient, a two-tone frame behind each box and list, the labels, the
     * inventory usage count and the progress bar. Frames for the amount and delay boxes are placed
     * at each box's own y minus 2, with fixed fallbacks used while the boxes are still null.
     */
    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int mouseX, int mouseY) {
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;
        guiGraphics.m_280024_(left, top, left + this.f_97726_, top + this.f_97727_, 0xFF2D2D2D, 0xFF171717);
        int searchTop = this.searchBoxY - 2;
        int searchBottom = searchTop + this.inputHeight;
        int listTop = this.itemListY - 2;
        int listBottom = listTop + this.itemListHeight + 4;
        int inventoryTop = this.inventoryListY - 2;
        int inventoryBottom = inventoryTop + this.inventoryListHeight + 4;
        guiGraphics.m_280509_(left + 8, searchTop, left + 152, searchBottom, 0xFF242424);
        guiGraphics.m_280509_(left + 9, searchTop + 1, left + 151, searchBottom - 1, 0xFF0F0F0F);
        guiGraphics.m_280509_(left + 8, listTop, left + 152, listBottom, 0xFF242424);
        guiGraphics.m_280509_(left + 9, listTop + 1, left + 151, listBottom - 1, 0xFF0F0F0F);
        guiGraphics.m_280509_(left + 8, inventoryTop, left + 152, inventoryBottom, 0xFF242424);
        guiGraphics.m_280509_(left + 9, inventoryTop + 1, left + 151, inventoryBottom - 1, 0xFF0F0F0F);
        int labelHeight = this.f_96547_.f_92710_;
        int amountBoxY = this.amountInput == null ? top + 40 : this.amountInput.m_252907_() - 2;
        int delayBoxY = this.delayInput == null ? top + 80 : this.delayInput.m_252907_() - 2;
        int boxHeight = this.inputHeight <= 0 ? 18 : this.inputHeight;
        guiGraphics.m_280509_(left + 156, amountBoxY, left + 234, amountBoxY + boxHeight, 0xFF242424);
        guiGraphics.m_280509_(left + 157, amountBoxY + 1, left + 233, amountBoxY + boxHeight - 1, 0xFF0F0F0F);
        guiGraphics.m_280509_(left + 156, delayBoxY, left + 234, delayBoxY + boxHeight, 0xFF242424);
        guiGraphics.m_280509_(left + 157, delayBoxY + 1, left + 233, delayBoxY + boxHeight - 1, 0xFF0F0F0F);
        guiGraphics.m_280488_(this.f_96547_, "Progress", left + 160, this.progressBarY - labelHeight - 2, 0xA0A0A0);
        guiGraphics.m_280488_(this.f_96547_, "Search", left + 10, this.searchLabelY, 0xA0A0A0);
        guiGraphics.m_280488_(this.f_96547_, "Amount", left + 160, amountBoxY - labelHeight - 2, 0xA0A0A0);
        guiGraphics.m_280488_(this.f_96547_, "Delay (ticks)", left + 160, delayBoxY - labelHeight - 2, 0xA0A0A0);
        // The used count is the number of stacks in the combined snapshot, not the number of
        // items. Three stacks of 64 in 27 slots read 3/27.
        int usedSlots = this.f_97732_.getCombinedItemsSnapshot().size();
        int totalSlots = this.f_97732_.getCombinedSlotCount();
        guiGraphics.m_280488_(this.f_96547_, "Inventory " + usedSlots + "/" + totalSlots, left + 10, this.inventoryLabelY, 0xA0A0A0);
        renderProgress(guiGraphics, left + 160, this.progressBarY, 86, 8);
        // The receipt frame follows the list's actual top and height rather than the stored layout
        // values.
        if (this.receiptList != null) {
            int receiptTop = this.receiptList.getListTop();
            int receiptHeight = this.receiptList.getHeight();
            guiGraphics.m_280509_(left + 156, receiptTop - 2, left + 246, receiptTop + receiptHeight + 2, 0xFF242424);
            guiGraphics.m_280509_(left + 157, receiptTop - 1, left + 245, receiptTop + receiptHeight + 1, 0xFF0F0F0F);
            guiGraphics.m_280488_(this.f_96547_, "Receipt", left + 160, receiptTop - labelHeight - 2, 0xA0A0A0);
        }
    }

    /**
     * Each call first forwards to the three edit boxes, then re-reads the pad in this order:
     * inventory, pending lock, amount cap, order label, and receipt last. The receipt comes after
     * the cap so that it prices the capped amount.
     */
    @Override
    public void m_181908_() {
        super.m_181908_();
        if (this.amountInput != null) {
            this.amountInput.m_94120_();
        }
        if (this.delayInput != null) {
            this.delayInput.m_94120_();
        }
        if (this.searchInput != null) {
            this.searchInput.m_94120_();
        }
        refreshInventory();
        syncPendingFromPad();
        updateAmountLimit();
        updateOrderState();
        refreshReceipt();
    }

    /**
     * The body is empty; all text is drawn in the background pass above.
     */
    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
    }

    /**
     * Tries the item, inventory and receipt lists in that order. Each list is asked only when the
     * cursor is over it, and the first one that accepts the press is passed to m_7522_; otherwise
     * the superclass handles the press.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The item selection is locked while a shipment is pending
        if (this.pendingLocked && this.itemList != null && this.itemList.m_5953_(mouseX, mouseY)) {
            // Consuming the press here keeps the pending item selected, because the list never
            // receives it.
            return true;
        }
        if (this.itemList != null && this.itemList.m_5953_(mouseX, mouseY) && this.itemList.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.itemList);
            return true;
        }
        if (this.inventoryList != null && this.inventoryList.m_5953_(mouseX, mouseY)
                && this.inventoryList.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.inventoryList);
            return true;
        }
        if (this.receiptList != null && this.receiptList.m_5953_(mouseX, mouseY)
                && this.receiptList.m_6375_(mouseX, mouseY, button)) {
            this.m_7522_(this.receiptList);
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * A list keeps receiving drags while its scrollbar flag is set, even after the cursor leaves
     * it. This way a scrollbar drag does not stop at the list edge.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.itemList != null
                && (this.itemList.m_5953_(mouseX, mouseY) || this.itemList.isDraggingScrollbar())
                && this.itemList.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        if (this.inventoryList != null
                && (this.inventoryList.m_5953_(mouseX, mouseY) || this.inventoryList.isDraggingScrollbar())
                && this.inventoryList.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        if (this.receiptList != null
                && (this.receiptList.m_5953_(mouseX, mouseY) || this.receiptList.isDraggingScrollbar())
                && this.receiptList.m_7979_(mouseX, mouseY, button, dragX, dragY)) {
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Wheel input goes only to the list under the cursor, checked in the same order as clicks.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.itemList != null && this.itemList.m_5953_(mouseX, mouseY)
                && this.itemList.m_6050_(mouseX, mouseY, delta)) {
            return true;
        }
        if (this.inventoryList != null && this.inventoryList.m_5953_(mouseX, mouseY)
                && this.inventoryList.m_6050_(mouseX, mouseY, delta)) {
            return true;
        }
        if (this.receiptList != null && this.receiptList.m_5953_(mouseX, mouseY)
                && this.receiptList.m_6050_(mouseX, mouseY, delta)) {
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * Clears every list's scrollbar flag on any button release, wherever the cursor is, so a drag
     * that ends outside a list still ends.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (this.itemList != null) {
            this.itemList.stopDragging();
        }
        if (this.inventoryList != null) {
            this.inventoryList.stopDragging();
        }
        if (this.receiptList != null) {
            this.receiptList.stopDragging();
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Rebuilds the receipt from scratch on each call. With no selection it shows a single hint
     * line; otherwise it lists item, base cost, amount, subtotal, discount, delay multiplier,
     * total and the balance the client currently knows.
     */
    private void refreshReceipt() {
        if (this.receiptList == null) {
            return;
        }
        this.receiptList.clearLines();
        ShipmentItemEntry entry = this.itemList == null ? null : this.itemList.m_93511_();
        if (entry == null) {
            this.receiptList.addLine("Select an item to see costs.");
            return;
        }
        // These are the same clamps as submitOrder, so the receipt prices exactly the amount and
        // delay an order would send. The "0" shown when the pad has no room stays 0.
        int amount = parseInt(this.amountInput.m_94155_(), 0, 64, 1);
        int delay = parseInt(this.delayInput.m_94155_(), 1, Integer.MAX_VALUE, 20);
        // Display-only discount curve, 1 − 0.75·log64(amount): amount 1 gives 1.0 (0%), 8 gives
        // 0.625 (37.5%), 64 gives 0.25 (75%). Amount 0 gives 1.0 through the upper clamp; otherwise
        // amount is already clamped to 1..64, and the two clamps below never change the value. The
        // total comes from ShipmentPricing.calculateTotal, so this curve and the delay multiplier
        // must be kept in step with that method by hand, or the receipt lines will disagree with
        // the total.
        double amountMultiplier = 1.0 - 0.75 * (Math.log(amount) / Math.log(64.0));
        if (amountMultiplier < 0.25) {
            amountMultiplier = 0.25;
        }
        if (amountMultiplier > 1.0) {
            amountMultiplier = 1.0;
        }
        // A delay of 20 gives about x1.00, 12000 gives e, about x2.72, and 24000 about x7.39.
        double delayMultiplier = Math.exp(delay / 12000.0);
        // The cast to long happens before the multiply, so a base cost near the int limit times 64
        // cannot overflow.
        long subtotal = (long) entry.baseCost * amount;
        long total = ShipmentPricing.calculateTotal(entry.baseCost, amount, delay);
        this.receiptList.addLine("Item: " + entry.item.m_41466_().getString());
        this.receiptList.addLine("Base cost: $$ " + NumberFormat.getNumberInstance().format(entry.baseCost));
        this.receiptList.addLine("Amount: x" + amount);
        this.receiptList.addLine("Subtotal: $$ " + NumberFormat.getNumberInstance().format(subtotal));
        this.receiptList.addLine("Amount discount: " + String.format("%.1f%%", (1.0 - amountMultiplier) * 100.0));
        this.receiptList.addLine("Delay multiplier: x" + String.format("%.2f", delayMultiplier));
        this.receiptList.addLine("Total: $$ " + NumberFormat.getNumberInstance().format(total));
        this.receiptList.addLine("Balance: $$ " + NumberFormat.getNumberInstance().format(ClientTycoonState.getCurrentBalance()));
    }

    /**
     * While locked, every key goes straight to the superclass, so neither the inventory-key guard
     * nor arrow navigation applies.
     */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.pendingLocked) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        // Keep the inventory key from closing the screen while typing
        if (this.f_96541_ != null
                && this.f_96541_.f_91066_.f_92092_.isActiveAndMatches(InputConstants.m_84827_(keyCode, scanCode))
                && ((this.amountInput != null && this.amountInput.m_93696_())
                || (this.delayInput != null && this.delayInput.m_93696_())
                || (this.searchInput != null && this.searchInput.m_93696_()))) {
            return true;
        }
        // 264 = arrow down, 265 = arrow up
        if (keyCode == 264 || keyCode == 265) {
            // Down is +1 and up is -1. A false result from either list, for example when moving
            // past its last item, falls through to the superclass.
            int direction = keyCode == 264 ? 1 : -1;
            if (this.itemList != null && this.itemList.m_93696_() && this.itemList.selectNextItem(direction)) {
                return true;
            }
            if (this.inventoryList != null && this.inventoryList.m_93696_() && this.inventoryList.selectNextItem(direction)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Sorts catalogue ids in ResourceLocation's natural order, so rebuilds list items in the same
     * sequence. The query is trimmed and lower-cased once here. While locked, the pending item is
     * re-selected in the new entries.
     */
    private void refreshItems() {
        Map<ResourceLocation, Integer> costs = ShipmentCostConfig.getCosts();
        String query = this.searchInput == null ? "" : this.searchInput.m_94155_().trim().toLowerCase();
        List<ResourceLocation> sorted = new ArrayList<>(costs.keySet());
        sorted.sort(ResourceLocation::compareTo);
        this.itemList.updateEntries(sorted, costs, query);
        if (this.pendingLocked) {
            syncPendingSelection();
        }
    }

    private void refreshInventory() {
        if (this.inventoryList == null) {
            return;
        }
        this.inventoryList.updateEntries(this.f_97732_.getCombinedItemsSnapshot());
    }

    /**
     * Prices the selection the same way the receipt does, except that amount is clamped to at
     * least 1. So the "0" shown for a full pad prices one unit here. Returns 0 when nothing is
     * selected.
     */
    private long getCurrentCost() {
        ShipmentItemEntry entry = this.itemList.m_93511_();
        if (entry == null) {
            return 0L;
        }
        int amount = parseInt(this.amountInput.m_94155_(), 1, 64, 1);
        int delay = parseInt(this.delayInput.m_94155_(), 1, Integer.MAX_VALUE, 20);
        return ShipmentPricing.calculateTotal(entry.baseCost, amount, delay);
    }

    /**
     * Caps the amount box at the lesser of 64 and the room the menu reports for a one-item stack
     * of the selected Item. The text turns red when the value had to be changed or when there is
     * no room. For example, room for 10 with the box saying 30 gives a red "10"; room 0 gives a
     * red "0", which submitOrder refuses to send. White returns once the parsed amount fits.
     */
    private void updateAmountLimit() {
        ShipmentItemEntry entry = this.itemList.m_93511_();
        if (entry == null || this.amountInput == null) {
            return;
        }
        int maxSpace = Math.min(64, this.f_97732_.getAvailableSpace(new ItemStack(entry.item)));
        int current = parseInt(this.amountInput.m_94155_(), 1, 64, 1);
        if (maxSpace <= 0) {
            this.amountInput.m_94202_(0xFF5555);
            this.amountInput.m_94144_("0");
            return;
        }
        if (current > maxSpace) {
            this.amountInput.m_94202_(0xFF5555);
            this.amountInput.m_94144_(String.valueOf(maxSpace));
        } else {
            this.amountInput.m_94202_(0xFFFFFF);
        }
    }

    /**
     * Only the label follows the pad state: a red cancel label while anything is pending, the
     * order label otherwise.
     */
    private void updateOrderState() {
        boolean inProgress = isShipmentInProgress();
        if (this.orderButton != null) {
            if (inProgress) {
                this.orderButton.f_93623_ = true;
                this.orderButton.m_93666_(Component.m_237113_("Cancel Shipment").m_130940_(ChatFormatting.RED));
            } else {
                this.orderButton.f_93623_ = true;
                this.orderButton.m_93666_(Component.m_237113_("Order Shipment"));
            }
        }
    }

    /**
     * A shipment counts as in progress when the pad's remaining count is greater than 0. With no
     * level, or with some other block entity at the position, the result is false and a click
     * orders instead. Unlike syncPendingFromPad, this test does not require a pending item id.
     */
    private boolean isShipmentInProgress() {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return false;
        }
        BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(this.f_97732_.getPadPos());
        if (blockEntity instanceof ShipmentLandingPadBlockEntity pad) {
            return pad.getPendingRemaining() > 0;
        }
        return false;
    }

    /**
     * Draws nothing unless both remaining and total are positive. The fill shows the elapsed
     * fraction: remaining 30 of total 120 on the 86-wide bar gives round(64.5) = 65. That is drawn
     * 63 wide inside the 1-pixel border, because filled - 2 accounts for both border sides.
     */
    private void renderProgress(GuiGraphics guiGraphics, int x, int y, int width, int height) {
        int remaining = 0;
        int total = 0;
        if (this.f_96541_ != null && this.f_96541_.f_91073_ != null) {
            BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(this.f_97732_.getPadPos());
            if (blockEntity instanceof ShipmentLandingPadBlockEntity pad) {
                remaining = pad.getPendingRemaining();
                total = pad.getPendingTotal();
            }
        }
        if (total <= 0 || remaining <= 0) {
            return;
        }
        int filled = (int) Math.round(width * (1.0 - (double) remaining / total));
        guiGraphics.m_280509_(x, y, x + width, y + height, 0xFF1A1A1A);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF0F0F0F);
        guiGraphics.m_280509_(x + 1, y + 1, x + 1 + Math.max(0, filled - 2), y + height - 1, 0xFF6CB4EE);
    }

    /**
     * If the pad has anything pending, the click cancels it instead of ordering. Otherwise it
     * sends the selected item's registry id, an amount clamped to 0..64, a delay of at least 1 and
     * the local auto-repeat flag. With no selection, or with amount 0 from a full pad, nothing is
     * sent.
     */
    private void submitOrder() {
        BlockPos pos = this.f_97732_.getPadPos();
        if (isShipmentInProgress()) {
            ModNetwork.CHANNEL.sendToServer(
                    new ShipmentCancelC2SPacket(pos));
            return;
        }
        ShipmentItemEntry entry = this.itemList.m_93511_();
        int amount = parseInt(this.amountInput.m_94155_(), 0, 64, 1);
        if (entry == null || amount == 0) {
            return;
        }
        int delay = parseInt(this.delayInput.m_94155_(), 1, Integer.MAX_VALUE, 20);
        ModNetwork.CHANNEL.sendToServer(
                new ShipmentRequestC2SPacket(ForgeRegistries.ITEMS.getKey(entry.item), amount, delay, pos, this.autoRepeat));
    }

    /**
     * Clamps a parsed value to min..max. Text that is not an int returns the fallback; this
     * includes empty text, a lone minus sign and numbers beyond the int range. For example, "-5"
     * with min 1 gives 1, and "abc" gives the fallback.
     */
    private int parseInt(String value, int min, int max, int fallback) {
        try {
            int parsed = Integer.parseInt(value);
            if (parsed < min) {
                return min;
            }
            if (parsed > max) {
                return max;
            }
            return parsed;
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    /**
     * Row height of the item and inventory lists: one line of text plus 2.
     */
    private int getListEntryHeight() {
        return this.f_96547_.f_92710_ + 2;
    }

    /**
     * Makes the delay follow the amount while delayAuto holds. The amount is clamped first, so a
     * cleared box, "0" and non-numbers all count as 1.
     */
    private void onAmountChanged(String value) {
        int amount = parseInt(value, 1, 64, 1);
        if (this.delayAuto) {
            updateAutoDelay(amount);
        }
        this.lastAutoAmount = amount;
    }

    /**
     * Once delayAuto is false, nothing in the screen sets it back to true.
     */
    private void onDelayChanged() {
        // A manual edit stops the delay from following the amount
        if (this.updatingDelayProgrammatically) {
            return;
        }
        this.delayAuto = false;
    }

    /**
     * The delay is the base delay times the amount, never below 1. Base 20 with amount 5 gives
     * 100, and base 0 gives 1.
     */
    private void updateAutoDelay(int amount) {
        int computed = Math.max(1, this.baseDelayTicks * amount);
        if (computed == this.lastAutoDelay) {
            return;
        }
        this.lastAutoDelay = computed;
        if (this.delayInput != null) {
            // The flag brackets only this write and the pad sync's, so onDelayChanged ignores
            // them, but any later typing still switches delayAuto off.
            this.updatingDelayProgrammatically = true;
            this.delayInput.m_94144_(String.valueOf(computed));
            this.updatingDelayProgrammatically = false;
        }
    }

    /**
     * Locks the inputs to the pad's pending shipment, or unlocks them once the pad has nothing
     * pending. The unlock branch runs only on the transition out of the locked state. It
     * re-enables the boxes and the toggle but leaves their text as the pad last set it.
     */
    private void syncPendingFromPad() {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            return;
        }
        BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(this.f_97732_.getPadPos());
        if (!(blockEntity instanceof ShipmentLandingPadBlockEntity pad)) {
            return;
        }
        // A positive remaining count alone does not lock the inputs. The pad must also name the
        // pending item, because the selection sync needs that id.
        boolean inProgress = pad.getPendingRemaining() > 0 && pad.getPendingItemId() != null;
        if (inProgress) {
            // The flag is set before the search box is cleared. That way, the catalogue rebuild
            // that clearing can trigger already re-selects the pending item.
            this.pendingLocked = true;
            if (this.searchInput != null && !this.searchInput.m_94155_().isEmpty()) {
                this.searchInput.m_94144_("");
            }
            if (this.amountInput != null) {
                this.amountInput.m_94186_(false);
                // The amount is written before the delay. If the amount callback recomputes the
                // delay, the pad's value written next replaces it. The delay box then shows the
                // pad's pending total, the same value the progress bar divides by.
                this.amountInput.m_94144_(String.valueOf(pad.getPendingAmount()));
            }
            if (this.delayInput != null) {
                this.delayInput.m_94186_(false);
                this.updatingDelayProgrammatically = true;
                this.delayInput.m_94144_(String.valueOf(pad.getPendingTotal()));
                this.updatingDelayProgrammatically = false;
            }
            if (this.searchInput != null) {
                this.searchInput.m_94186_(false);
            }
            // The local flag takes the pad's auto-repeat value, so a toggle after unlocking starts
            // from that value.
            this.autoRepeat = pad.isPendingAutoRepeat();
            if (this.autoRepeatButton != null) {
                this.autoRepeatButton.f_93623_ = false;
                this.autoRepeatButton.m_93666_(Component.m_237113_(this.autoRepeat ? "Auto: On" : "Auto: Off"));
            }
            syncPendingSelection();
        } else if (this.pendingLocked) {
            this.pendingLocked = false;
            if (this.amountInput != null) {
                this.amountInput.m_94186_(true);
            }
            if (this.delayInput != null) {
                this.delayInput.m_94186_(true);
            }
            if (this.searchInput != null) {
                this.searchInput.m_94186_(true);
            }
            if (this.autoRepeatButton != null) {
                this.autoRepeatButton.f_93623_ = true;
            }
        }
    }

    /**
     * Resolves the pending id through the item registry and selects the first entry holding that
     * Item. That entry is the item's first name row, because updateEntries adds each item's rows
     * together. Nothing changes if the id does not resolve or the item is not in the current list.
     */
    private void syncPendingSelection() {
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null || this.itemList == null) {
            return;
        }
        BlockEntity blockEntity = this.f_96541_.f_91073_.m_7702_(this.f_97732_.getPadPos());
        if (!(blockEntity instanceof ShipmentLandingPadBlockEntity pad)) {
            return;
        }
        ResourceLocation pendingId = pad.getPendingItemId();
        if (pendingId == null) {
            return;
        }
        Item pendingItem = ForgeRegistries.ITEMS.getValue(pendingId);
        if (pendingItem == null) {
            return;
        }
        for (ShipmentItemEntry entry : this.itemList.m_6702_()) {
            if (entry.item == pendingItem) {
                this.itemList.m_6987_(entry);
                this.itemList.ensureVisibleEntry(entry);
                return;
            }
        }
    }

    /**
     * Catalogue list in which one item is a run of consecutive rows: its wrapped name lines, the
     * first with an icon, then a grey price line. Selection, highlighting and keyboard movement
     * all work on these runs rather than on single rows.
     */
    private class ShipmentItemList extends ObjectSelectionList<ShipmentItemEntry> {
        private boolean draggingScrollbar;

        ShipmentItemList(Minecraft minecraft, int x, int y, int width, int height) {
            super(minecraft, width, height, y, y + height, getListEntryHeight());
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }

        boolean isDraggingScrollbar() {
            return this.draggingScrollbar;
        }

        void stopDragging() {
            this.draggingScrollbar = false;
        }

        /**
         * A left press on the scrollbar sets the drag flag and then carries on. A left press on an
         * entry is consumed here, so the superclass sees only the other presses.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && isOnScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
            }
            if (button == 0 && mouseX >= this.f_93393_ && mouseX <= this.f_93392_ && mouseY >= this.f_93390_ && mouseY <= this.f_93391_) {
                ShipmentItemEntry entry = this.m_93412_(mouseX, mouseY);
                if (entry != null) {
                    // An item spans several rows; always select its first row
                    List<ShipmentItemEntry> entries = this.m_6702_();
                    int index = entries.indexOf(entry);
                    while (index > 0 && entries.get(index - 1).item == entry.item) {
                        index--;
                    }
                    this.m_6987_(entries.get(index));
                    return true;
                }
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            // With m_93518_ as M, the value passed to m_93410_ is (mouseY - top - bar/2) * M /
            // (height - bar), where the bar is at least 32 tall. For example, a 60-high list with
            // M 100 gives bar = max(32, 3600/160 = 22.5) = 32. The cursor at top+16 then gives 0,
            // and at top+44 gives 100.
            if (this.draggingScrollbar && button == 0) {
                double height = this.f_93391_ - this.f_93390_;
                double barHeight = Math.max(32.0, height * height / Math.max(1.0, this.m_93518_() + height));
                double scroll = (mouseY - this.f_93390_ - barHeight / 2.0) * this.m_93518_() / Math.max(1.0, height - barHeight);
                this.m_93410_(scroll);
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        /**
         * The hit strip starts at the m_5756_ x and is 7 pixels wide, inclusive at both ends, over
         * the full list height.
         */
        private boolean isOnScrollbar(double mouseX, double mouseY) {
            int scrollbar = this.m_5756_();
            return mouseX >= scrollbar && mouseX <= scrollbar + 6 && mouseY >= this.f_93390_ && mouseY <= this.f_93391_;
        }

        /**
         * Rebuilds the catalogue from the sorted ids. It skips ids that do not resolve, that
         * resolve to Items.f_41852_, or whose cost is 0 or less. A non-empty query matches the
         * lower-cased display name or the id text. Name lines wrap to the row width minus 28,
         * which leaves room for the icon; a 140-wide list gives 132 - 28 = 104 pixels.
         */
        void updateEntries(List<ResourceLocation> sorted, Map<ResourceLocation, Integer> costs, String query) {
            this.m_93516_();
            int textWidth = this.m_5759_() - 28;
            for (ResourceLocation id : sorted) {
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item == null || item == Items.f_41852_) {
                    continue;
                }
                int cost = costs.getOrDefault(id, 0);
                if (cost <= 0) {
                    continue;
                }
                if (!query.isEmpty()) {
                    String name = item.m_41466_().getString().toLowerCase();
                    String key = id.toString();
                    if (!name.contains(query) && !key.contains(query)) {
                        continue;
                    }
                }
                List<FormattedCharSequence> nameLines = ShipmentLandingPadScreen.this.f_96547_.m_92923_(
                        item.m_41466_(), textWidth);
                boolean first = true;
                for (FormattedCharSequence line : nameLines) {
                    this.m_7085_(new ShipmentItemEntry(item, cost, line, first, 0xFFFFFF));
                    first = false;
                }
                // The price row shows the raw configured cost, not the discounted total.
                FormattedCharSequence priceLine = Component.m_237113_("$$ " + cost).m_7532_();
                this.m_7085_(new ShipmentItemEntry(item, cost, priceLine, false, 0xA0A0A0));
            }
        }

        /**
         * The scrollbar x is 6 pixels in from the right edge set in the constructor.
         */
        @Override
        protected int m_5756_() {
            return this.f_93392_ - 6;
        }

        /**
         * Rows are 8 pixels narrower than the list, so 132 for the 140-wide lists.
         */
        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }

        /**
         * Draws one frame spanning the selected item's whole run of rows, padded 2 pixels outside
         * it. The run is found by walking both ways from the selection while the Item matches.
         */
        @Override
        protected void m_240140_(GuiGraphics guiGraphics, int y, int entryWidth, int entryHeight, int borderColor, int innerColor) {
            ShipmentItemEntry selected = this.m_93511_();
            if (selected == null) {
                return;
            }
            List<ShipmentItemEntry> entries = this.m_6702_();
            int selectedIndex = entries.indexOf(selected);
            if (selectedIndex < 0) {
                return;
            }
            // Highlight every row that belongs to the selected item
            Item selectedItem = selected.item;
            int start = selectedIndex;
            int end = selectedIndex;
            while (start > 0 && entries.get(start - 1).item == selectedItem) {
                start--;
            }
            while (end + 1 < entries.size() && entries.get(end + 1).item == selectedItem) {
                end++;
            }
            int rowTop = m_7610_(start);
            int rowBottom = m_7610_(end) + this.f_93387_;
            int left = this.f_93393_ + 2;
            int right = this.f_93392_ - 2;
            guiGraphics.m_280509_(left, rowTop - 2, right, rowBottom + 2, borderColor);
            guiGraphics.m_280509_(left + 1, rowTop - 1, right - 1, rowBottom + 1, innerColor);
        }

        /**
         * Moves to the nearest row of a different item in the given direction. Down lands on the
         * next item's name row. Up lands on the previous item's price row, its last row, though
         * the highlight still covers that item's whole run. With no valid selection it selects the
         * first row. It returns false for an empty list or when no other item lies in that
         * direction.
         */
        boolean selectNextItem(int direction) {
            List<ShipmentItemEntry> entries = this.m_6702_();
            if (entries.isEmpty()) {
                return false;
            }
            ShipmentItemEntry selected = this.m_93511_();
            int index = selected == null ? -1 : entries.indexOf(selected);
            if (index < 0) {
                this.m_6987_(entries.get(0));
                this.m_93498_(entries.get(0));
                return true;
            }
            Item currentItem = selected.item;
            for (int i = index + direction; i >= 0 && i < entries.size(); i += direction) {
                ShipmentItemEntry next = entries.get(i);
                if (next.item != currentItem) {
                    this.m_6987_(next);
                    this.m_93498_(next);
                    return true;
                }
            }
            return false;
        }

        void ensureVisibleEntry(ShipmentItemEntry entry) {
            this.m_93498_(entry);
        }
    }

    /**
     * Read-only text list; one addLine call may add several rows.
     */
    private class ReceiptList extends ObjectSelectionList<ReceiptEntry> {
        private boolean draggingScrollbar;

        ReceiptList(Minecraft minecraft, int x, int y, int width, int height) {
            super(minecraft, width, height, y, y + height, ShipmentLandingPadScreen.this.f_96547_.f_92710_ + 2);
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }

        /**
         * Blank lines are dropped. Other lines wrap to the row width minus 6, which is 72 pixels
         * for the 86-wide receipt, with one entry per wrapped line.
         */
        void addLine(String line) {
            if (line == null || line.isBlank()) {
                return;
            }
            int wrapWidth = this.m_5759_() - 6;
            List<FormattedCharSequence> wrapped = ShipmentLandingPadScreen.this.f_96547_.m_92923_(Component.m_237113_(line), wrapWidth);
            for (FormattedCharSequence seq : wrapped) {
                this.m_7085_(new ReceiptEntry(seq));
            }
        }

        void clearLines() {
            this.m_93516_();
        }

        int getListTop() {
            return this.f_93390_;
        }

        boolean isDraggingScrollbar() {
            return this.draggingScrollbar;
        }

        void stopDragging() {
            this.draggingScrollbar = false;
        }

        /**
         * Only records a scrollbar drag; the press itself is left to the superclass.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && isOnScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        /**
         * Same drag mapping as the item list's drag handler.
         */
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.draggingScrollbar && button == 0) {
                double height = this.f_93391_ - this.f_93390_;
                double barHeight = Math.max(32.0, height * height / Math.max(1.0, this.m_93518_() + height));
                double scroll = (mouseY - this.f_93390_ - barHeight / 2.0) * this.m_93518_() / Math.max(1.0, height - barHeight);
                this.m_93410_(scroll);
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        private boolean isOnScrollbar(double mouseX, double mouseY) {
            int scrollbar = this.m_5756_();
            return mouseX >= scrollbar && mouseX <= scrollbar + 6 && mouseY >= this.f_93390_ && mouseY <= this.f_93391_;
        }

        @Override
        protected int m_5756_() {
            return this.f_93392_ - 6;
        }

        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }
    }

    /**
     * Holds one wrapped receipt line, drawn in light grey 2 pixels in from the row's left edge.
     */
    private class ReceiptEntry extends ObjectSelectionList.Entry<ReceiptEntry> {
        private final FormattedCharSequence text;

        private ReceiptEntry(FormattedCharSequence text) {
            this.text = text;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTick) {
            guiGraphics.m_280648_(ShipmentLandingPadScreen.this.f_96547_, this.text, left + 2, top + 1, 0xE0E0E0);
        }

        @Override
        public Component m_142172_() {
            return Component.m_237119_();
        }
    }

    /**
     * Shows the menu's combined stacks, each as wrapped name rows followed by a grey count row.
     * Runs are grouped with ItemStack.m_150942_, the same test used to restore the selection, draw
     * the highlight and move with the arrow keys.
     */
    private class InventoryList extends ObjectSelectionList<InventoryEntry> {
        private boolean draggingScrollbar;

        InventoryList(Minecraft minecraft, int x, int y, int width, int height) {
            super(minecraft, width, height, y, y + height, getListEntryHeight());
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }

        /**
         * Rebuilt from a fresh snapshot on every refresh call; the count row reads "x" followed by
         * the stack size, e.g. "x64". Adjacent stacks that pass m_150942_ together form one run,
         * so the arrow keys move past both at once.
         */
        void updateEntries(List<ItemStack> items) {
            InventoryEntry selected = this.m_93511_();
            this.m_93516_();
            int textWidth = this.m_5759_() - 28;
            for (ItemStack stack : items) {
                List<FormattedCharSequence> nameLines = ShipmentLandingPadScreen.this.f_96547_.m_92923_(
                        stack.m_41786_(), textWidth);
                boolean first = true;
                for (FormattedCharSequence line : nameLines) {
                    this.m_7085_(new InventoryEntry(stack, line, first, 0xFFFFFF));
                    first = false;
                }
                FormattedCharSequence countLine = Component.m_237113_("x" + stack.m_41613_()).m_7532_();
                this.m_7085_(new InventoryEntry(stack, countLine, false, 0xA0A0A0));
            }
            // The rebuild clears the selection, so it goes back to the first row of the same stack.
            if (selected != null) {
                this.m_6702_().stream().filter(entry -> ItemStack.m_150942_(entry.stack, selected.stack))
                        .findFirst().ifPresent(this::m_6987_);
            }
        }

        boolean isDraggingScrollbar() {
            return this.draggingScrollbar;
        }

        void stopDragging() {
            this.draggingScrollbar = false;
        }

        /**
         * Only records a scrollbar drag; the press itself is left to the superclass.
         */
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (button == 0 && isOnScrollbar(mouseX, mouseY)) {
                this.draggingScrollbar = true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }

        /**
         * Same drag mapping as the item list's drag handler.
         */
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (this.draggingScrollbar && button == 0) {
                double height = this.f_93391_ - this.f_93390_;
                double barHeight = Math.max(32.0, height * height / Math.max(1.0, this.m_93518_() + height));
                double scroll = (mouseY - this.f_93390_ - barHeight / 2.0) * this.m_93518_() / Math.max(1.0, height - barHeight);
                this.m_93410_(scroll);
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }

        private boolean isOnScrollbar(double mouseX, double mouseY) {
            int scrollbar = this.m_5756_();
            return mouseX >= scrollbar && mouseX <= scrollbar + 6 && mouseY >= this.f_93390_ && mouseY <= this.f_93391_;
        }

        @Override
        protected int m_5756_() {
            return this.f_93392_ - 6;
        }

        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }

        /**
         * Same run-spanning frame as the item list, except that runs are found with m_150942_
         * instead of Item identity.
         */
        @Override
        protected void m_240140_(GuiGraphics guiGraphics, int y, int entryWidth, int entryHeight, int borderColor, int innerColor) {
            InventoryEntry selected = this.m_93511_();
            if (selected == null) {
                return;
            }
            List<InventoryEntry> entries = this.m_6702_();
            int selectedIndex = entries.indexOf(selected);
            if (selectedIndex < 0) {
                return;
            }
            ItemStack selectedStack = selected.stack;
            int start = selectedIndex;
            int end = selectedIndex;
            while (start > 0 && ItemStack.m_150942_(entries.get(start - 1).stack, selectedStack)) {
                start--;
            }
            while (end + 1 < entries.size() && ItemStack.m_150942_(entries.get(end + 1).stack, selectedStack)) {
                end++;
            }
            int rowTop = m_7610_(start);
            int rowBottom = m_7610_(end) + this.f_93387_;
            int left = this.f_93393_ + 2;
            int right = this.f_93392_ - 2;
            guiGraphics.m_280509_(left, rowTop - 2, right, rowBottom + 2, borderColor);
            guiGraphics.m_280509_(left + 1, rowTop - 1, right - 1, rowBottom + 1, innerColor);
        }

        /**
         * Same movement rules as the item list's selectNextItem, comparing stacks with m_150942_.
         */
        boolean selectNextItem(int direction) {
            List<InventoryEntry> entries = this.m_6702_();
            if (entries.isEmpty()) {
                return false;
            }
            InventoryEntry selected = this.m_93511_();
            int index = selected == null ? -1 : entries.indexOf(selected);
            if (index < 0) {
                this.m_6987_(entries.get(0));
                this.m_93498_(entries.get(0));
                return true;
            }
            ItemStack current = selected.stack;
            for (int i = index + direction; i >= 0 && i < entries.size(); i += direction) {
                InventoryEntry next = entries.get(i);
                if (!ItemStack.m_150942_(next.stack, current)) {
                    this.m_6987_(next);
                    this.m_93498_(next);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One row of an inventory stack. Only the first row draws the icon, and the text always starts
     * 24 pixels in, so the name and count rows line up.
     */
    private class InventoryEntry extends ObjectSelectionList.Entry<InventoryEntry> {
        private final ItemStack stack;
        private final FormattedCharSequence line;
        private final boolean showIcon;
        private final int color;

        private InventoryEntry(ItemStack stack, FormattedCharSequence line, boolean showIcon, int color) {
            this.stack = stack;
            this.line = line;
            this.showIcon = showIcon;
            this.color = color;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (this.showIcon) {
                guiGraphics.m_280480_(this.stack, left + 2, top + 1);
            }
            guiGraphics.m_280648_(ShipmentLandingPadScreen.this.f_96547_, this.line, left + 24, top + 1, this.color);
        }

        @Override
        public Component m_142172_() {
            return this.stack.m_41786_();
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Taking the left click lets the list select this row.
            return button == 0;
        }
    }

    /**
     * Every row of an item carries the same Item and base cost. Whichever row of the run ends up
     * selected, submitOrder and the receipt read the right values from it.
     */
    private class ShipmentItemEntry extends ObjectSelectionList.Entry<ShipmentItemEntry> {
        private final Item item;
        private final int baseCost;
        private final FormattedCharSequence line;
        private final boolean showIcon;
        private final int color;

        private ShipmentItemEntry(Item item, int baseCost, FormattedCharSequence line, boolean showIcon, int color) {
            this.item = item;
            this.baseCost = baseCost;
            this.line = line;
            this.showIcon = showIcon;
            this.color = color;
        }

        @Override
        public void m_6311_(GuiGraphics guiGraphics, int index, int top, int left, int width, int height,
                           int mouseX, int mouseY, boolean hovered, float partialTick) {
            if (this.showIcon) {
                // A new one-item stack is made for the icon on each draw.
                guiGraphics.m_280480_(new ItemStack(this.item), left + 2, top + 1);
            }
            guiGraphics.m_280648_(ShipmentLandingPadScreen.this.f_96547_, this.line, left + 24, top + 1, this.color);
        }

        @Override
        public Component m_142172_() {
            return this.item.m_41466_();
        }
    }
}
