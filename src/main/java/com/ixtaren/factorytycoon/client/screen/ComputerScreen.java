/*
 * Draws and drives the tycoon computer menu on the client. A player without a tycoon gets a name
 * box, Create and Request Join buttons and a list of all tycoons, while a member gets a
 * leaderboard ranked by balance, a member roster and Leave or Disband. All data is read from
 * ClientTycoonState: m_181908_ polls its version number and, when it changes, refreshList rebuilds
 * the three lists and updateVisibility decides which widgets are active. Each button press and
 * each member-row action label becomes a RequestTycoonActionC2SPacket sent through
 * ModNetwork.sendToServer, and the screen then waits for new state instead of changing anything
 * locally. The three list classes share one pattern: a local visible flag that gates drawing and
 * mouse input, because lists of the two modes overlap on screen.
 */
package com.ixtaren.factorytycoon.client.screen;

import com.ixtaren.factorytycoon.client.tycoon.ClientTycoonState;
import com.ixtaren.factorytycoon.common.menu.ComputerMenu;
import com.ixtaren.factorytycoon.common.network.ModNetwork;
import com.ixtaren.factorytycoon.common.network.RequestTycoonActionC2SPacket;
import com.ixtaren.factorytycoon.common.network.TycoonDataS2CPacket;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Widgets for both modes are all built up front and are only switched on or off afterwards, so
 * every field below exists in both modes once m_7856_ has run.
 */
public class ComputerScreen extends AbstractContainerScreen<ComputerMenu> {
    private TycoonList tycoonList;
    private LeaderboardList leaderboardList;
    private MemberList memberList;
    private EditBox nameInput;
    private Button createButton;
    private Button joinButton;
    private Button leaveButton;
    private Button disbandButton;
    /**
     * Holds the ClientTycoonState version last applied to the lists. Starting at -1 makes the
     * first m_181908_ after the widgets exist refresh, unless the state version is itself -1.
     */
    private int lastVersion = -1;

    public ComputerScreen(ComputerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Sets the 248 by 220 size that m_7286_ uses both to centre and to fill the background
        // box.
        this.f_97726_ = 248;
        this.f_97727_ = 220;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Every position below is a fixed offset from f_97735_ and f_97736_. The frames in m_7286_
        // sit two pixels outside the widgets; for example, the name box spans left+10 to left+150
        // and its frame spans left+8 to left+152.
        int left = this.f_97735_;
        int top = this.f_97736_;

        this.nameInput = new EditBox(this.f_96547_, left + 10, top + 22, 140, 18, Component.m_237113_("Tycoon name"));
        this.nameInput.m_94182_(false);
        this.nameInput.m_94202_(0xFFFFFF);
        this.nameInput.m_94205_(0xAAAAAA);
        // Re-running updateVisibility on every edit keeps the join button's f_93623_ in step with
        // the typed text. updateVisibility null-checks each widget, so it tolerates being called
        // while the buttons assigned below are still null.
        this.nameInput.m_94151_(text -> updateVisibility());
        this.m_142416_(this.nameInput);

        // Create sends the box text as it is, untrimmed and even when empty; unlike Request Join,
        // no check is made here.
        this.createButton = Button.m_253074_(Component.m_237113_("Create"), button ->
                        ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.CREATE, nameInput.m_94155_())))
                .m_252987_(left + 160, top + 22, 70, 18).m_253136_();
        this.m_142416_(this.createButton);

        // One button serves two actions. While a join request is pending it sends CANCEL_REQUEST
        // with an empty name; otherwise it sends REQUEST_JOIN with the trimmed name, and a blank
        // name sends nothing. updateVisibility swaps the label to match.
        this.joinButton = Button.m_253074_(Component.m_237113_("Request Join"), button -> {
            if (ClientTycoonState.hasPendingJoinRequest()) {
                ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.CANCEL_REQUEST, ""));
            } else {
                String name = nameInput.m_94155_().trim();
                if (!name.isEmpty()) {
                    ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.REQUEST_JOIN, name));
                }
            }
        })
                .m_252987_(left + 160, top + 44, 70, 18).m_253136_();
        this.m_142416_(this.joinButton);

        // Leave and Disband occupy the same rectangle at left+160, top+180. updateVisibility sets
        // Leave's f_93624_ to hasTycoon && !isOwner and Disband's to hasTycoon && isOwner, so the
        // two flags are never both true.
        this.leaveButton = Button.m_253074_(Component.m_237113_("Leave"), button ->
                        ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.LEAVE, "")))
                .m_252987_(left + 160, top + 180, 70, 18).m_253136_();
        this.m_142416_(this.leaveButton);

        this.disbandButton = Button.m_253074_(Component.m_237113_("Disband"), button ->
                        ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(RequestTycoonActionC2SPacket.Action.DISBAND, "")))
                .m_252987_(left + 160, top + 180, 70, 18).m_253136_();
        this.m_142416_(this.disbandButton);

        // The tycoon list (top+44, 130 tall) and the leaderboard (top+22, 152 tall) share the left
        // column, and the member list shares the right column with Create and Request Join. Their
        // visible flags therefore have to follow the mode in opposite ways.
        this.tycoonList = new TycoonList(this.f_96541_, left + 10, top + 44, 140, 130);
        this.tycoonList.m_93488_(false);
        this.tycoonList.m_93496_(false);
        this.m_142416_(this.tycoonList);

        this.leaderboardList = new LeaderboardList(this.f_96541_, left + 10, top + 22, 140, 152);
        this.leaderboardList.m_93488_(false);
        this.leaderboardList.m_93496_(false);
        this.m_142416_(this.leaderboardList);

        this.memberList = new MemberList(this.f_96541_, left + 160, top + 22, 78, 152);
        this.memberList.m_93488_(false);
        this.memberList.m_93496_(false);
        this.m_142416_(this.memberList);

        // The newly built lists have had no entries added yet, and m_181908_ refreshes only when
        // the version changes. Without these two calls, a rebuilt screen would stay empty and in
        // the wrong mode until the next state change.
        refreshList();
        updateVisibility();
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTicks, int mouseX, int mouseY) {
        // Recomputes the origin by centring the f_97726_ by f_97727_ box within f_96543_ by
        // f_96544_. For a 480 by 300 area this gives left = (480 - 248) / 2 = 116 and top = (300 -
        // 220) / 2 = 40.
        int left = (this.f_96543_ - this.f_97726_) / 2;
        int top = (this.f_96544_ - this.f_97727_) / 2;

        graphics.m_280024_(left, top, left + this.f_97726_, top + this.f_97727_, 0xFF3A3A3A, 0xFF1E1E1E);
        graphics.m_280653_(this.f_96547_, this.f_96539_, left + this.f_97726_ / 2, top + 6, 0xFFFFFF);

        boolean hasTycoon = !ClientTycoonState.getCurrentTycoon().isEmpty();

        // Each frame is a lighter rectangle with a darker one inset by a pixel, which leaves a
        // one-pixel border. Without a tycoon the frames surround the name box and the tycoon list;
        // with one they surround the leaderboard column and the member column.
        if (!hasTycoon) {
            graphics.m_280509_(left + 8, top + 20, left + 152, top + 42, 0xFF242424);
            graphics.m_280509_(left + 9, top + 21, left + 151, top + 41, 0xFF0F0F0F);
            graphics.m_280509_(left + 8, top + 44, left + 152, top + 176, 0xFF242424);
            graphics.m_280509_(left + 9, top + 45, left + 151, top + 175, 0xFF0F0F0F);
        } else {
            graphics.m_280509_(left + 8, top + 20, left + 152, top + 176, 0xFF242424);
            graphics.m_280509_(left + 9, top + 21, left + 151, top + 175, 0xFF0F0F0F);
            graphics.m_280488_(this.f_96547_, "Leaderboard", left + 10, top + 8, 0xFFD77A);
            graphics.m_280509_(left + 158, top + 20, left + 238, top + 176, 0xFF242424);
            graphics.m_280509_(left + 159, top + 21, left + 237, top + 175, 0xFF0F0F0F);
            graphics.m_280488_(this.f_96547_, "Members", left + 160, top + 8, 0xFFD77A);
        }

        String current = ClientTycoonState.getCurrentTycoon();
        if (!current.isEmpty()) {
            // getNumberInstance follows the default locale, so a balance of 1234567 prints as
            // 1,234,567 in an English locale. These two lines are drawn only when a tycoon is set,
            // below the frames at top+180 and top+195.
            String balance = NumberFormat.getNumberInstance().format(ClientTycoonState.getCurrentBalance());
            graphics.m_280488_(this.f_96547_, "Tycoon: " + current, left + 10, top + 180, 0xFFFFFF);
            graphics.m_280488_(this.f_96547_, "Balance: $$ " + balance, left + 10, top + 195, 0xFFD77A);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        // The m_280273_ call comes before the super call and the m_280072_ call after it, so their
        // output is layered under and over what super draws.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    /**
     * Left empty on purpose: this override replaces the superclass body, which is therefore never
     * run for this screen.
     */
    @Override
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void m_181908_() {
        super.m_181908_();
        // The null checks let this run before m_7856_ has assigned the widgets. In that case
        // lastVersion stays unchanged, so the refresh still happens on a later call.
        if (this.nameInput != null) {
            this.nameInput.m_94120_();
        }
        // The state is polled rather than pushed, and any version change, up or down, triggers a
        // rebuild. lastVersion is stored only after refreshList returns, so if refreshList throws,
        // the next call tries again.
        int version = ClientTycoonState.getVersion();
        if (version != lastVersion && tycoonList != null) {
            refreshList();
            lastVersion = version;
            updateVisibility();
        }
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // While the name box reports m_93696_, a key matching the f_92092_ binding of f_91066_
        // returns true here and never reaches super.m_7933_. All other keys, and that key when the
        // box lacks m_93696_, go to super.
        if (this.nameInput != null && this.nameInput.m_93696_()) {
            if (this.f_96541_ != null && this.f_96541_.f_91066_.f_92092_.m_90832_(keyCode, scanCode)) {
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Derives every widget flag from three state facts: whether the player has a tycoon, whether a
     * join request is pending, and the owner flag. For example, no tycoon with a pending request
     * gives: the name box m_94194_(true), the tycoon list shown, Create's f_93624_ false, and the
     * join button labelled Cancel Request with f_93623_ true whatever the box holds.
     */
    private void updateVisibility() {
        boolean hasTycoon = !ClientTycoonState.getCurrentTycoon().isEmpty();
        boolean hasPendingRequest = ClientTycoonState.hasPendingJoinRequest();

        if (this.nameInput != null) {
            this.nameInput.m_94194_(!hasTycoon);
        }
        if (this.tycoonList != null) {
            this.tycoonList.setVisible(!hasTycoon);
        }
        if (this.leaderboardList != null) {
            this.leaderboardList.setVisible(hasTycoon);
        }
        if (this.memberList != null) {
            this.memberList.setVisible(hasTycoon);
        }
        if (this.createButton != null) {
            this.createButton.f_93624_ = !hasTycoon && !hasPendingRequest;
        }
        if (this.joinButton != null) {
            this.joinButton.f_93624_ = !hasTycoon;
            if (hasPendingRequest) {
                this.joinButton.m_93666_(Component.m_237113_("Cancel Request"));
                this.joinButton.f_93623_ = true;
            } else {
                this.joinButton.m_93666_(Component.m_237113_("Request Join"));
                // With no pending request, f_93623_ requires non-blank text. Text of three spaces
                // trims to empty and gives false, which matches the click handler, which would
                // send nothing for it.
                this.joinButton.f_93623_ = this.nameInput != null && !this.nameInput.m_94155_().trim().isEmpty();
            }
        }

        boolean isOwner = ClientTycoonState.isOwner();
        if (this.leaveButton != null) {
            this.leaveButton.f_93624_ = hasTycoon && !isOwner;
        }
        if (this.disbandButton != null) {
            this.disbandButton.f_93624_ = hasTycoon && isOwner;
        }
    }

    /**
     * The tycoon list and the leaderboard are both fed the same getTycoons list. Only the
     * leaderboard reorders, and it sorts its own copy, so the order the tycoon list sees is
     * untouched.
     */
    private void refreshList() {
        if (this.tycoonList != null) {
            this.tycoonList.updateEntries(ClientTycoonState.getTycoons());
        }
        if (this.leaderboardList != null) {
            this.leaderboardList.updateEntries(ClientTycoonState.getTycoons());
        }
        if (this.memberList != null) {
            this.memberList.updateEntries(ClientTycoonState.getMembers());
        }
    }

    /**
     * The visible flag gates drawing and the three mouse handlers. When it is false, nothing is
     * drawn and each handler returns false without calling super, so a hidden list cannot take
     * clicks, scrolls or drags aimed at the leaderboard in the same column. It starts true,
     * matching the no-tycoon mode.
     */
    private class TycoonList extends ObjectSelectionList<TycoonEntry> {
        private boolean visible = true;

        TycoonList(Minecraft minecraft, int x, int y, int width, int height) {
            // The super call receives the width, the height, y and y+height, and the horizontal
            // edges are stored afterwards in f_93393_ and f_93392_, which m_5756_ and m_5759_
            // read. Rows are 18 tall, enough for the two text lines at y+2 and y+11.
            super(minecraft, width, height, y, y + height, 18);
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }
        void setVisible(boolean visible) {
            this.visible = visible;
        }
        void updateEntries(List<TycoonDataS2CPacket.TycoonSummary> summaries) {
            // Calls m_93516_ and then adds one TycoonEntry per summary in the order given, so rows
            // follow the order of getTycoons.
            this.m_93516_();
            for (TycoonDataS2CPacket.TycoonSummary summary : summaries) {
                this.m_7085_(new TycoonEntry(summary));
            }
        }
        /**
         * Returns the selected row's tycoon name, or an empty string when m_93511_ gives null.
         */
        String getSelectedName() {
            TycoonEntry entry = this.m_93511_();
            return entry == null ? "" : entry.summary.name;
        }
        @Override
        public void m_6987_(TycoonEntry entry) {
            super.m_6987_(entry);
            if (entry != null && ComputerScreen.this.nameInput != null) {
                ComputerScreen.this.nameInput.m_94144_(entry.summary.name);
            }
            ComputerScreen.this.updateVisibility();
        }
        @Override
        protected int m_5756_() {
            // For this list f_93392_ is left+150, so this returns left+144, and m_5759_ returns
            // 150 - 10 - 8 = 132.
            return this.f_93392_ - 6;
        }
        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }
        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            if (!visible) return;
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (!visible) return false;
            return super.m_6375_(mouseX, mouseY, button);
        }
        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            if (!visible) return false;
            return super.m_6050_(mouseX, mouseY, delta);
        }
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (!visible) return false;
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
    }

    private class TycoonEntry extends ObjectSelectionList.Entry<TycoonEntry> {
        private final TycoonDataS2CPacket.TycoonSummary summary;

        private TycoonEntry(TycoonDataS2CPacket.TycoonSummary summary) {
            this.summary = summary;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int y, int x, int width, int height,
                            int mouseX, int mouseY, boolean hovered, float partialTicks) {
            // The pending match ignores case, so a pending request for "mine" marks a row named
            // "Mine". Such a row gets a dim yellow name and a " (pending)" suffix.
            boolean isPendingTycoon = summary.name.equalsIgnoreCase(ClientTycoonState.getPendingJoinRequest());
            int nameColor = isPendingTycoon ? 0xAAAA55 : 0xFFFFFF;
            String displayName = isPendingTycoon ? summary.name + " (pending)" : summary.name;
            graphics.m_280488_(ComputerScreen.this.f_96547_, displayName, x + 2, y + 2, nameColor);
            graphics.m_280488_(ComputerScreen.this.f_96547_, "Owner: " + summary.ownerName, x + 2, y + 11, 0xA0A0A0);
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(summary.name);
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Taking the left click lets the list select this row, which fills the name box.
            return button == 0;
        }
    }

    /**
     * Uses the same visible gating as TycoonList but starts false, because it belongs to the
     * has-tycoon mode. Rows are 22 tall, for a name line at y+2 and a balance line at y+12.
     */
    private class LeaderboardList extends ObjectSelectionList<LeaderboardEntry> {
        private boolean visible = false;

        LeaderboardList(Minecraft minecraft, int x, int y, int width, int height) {
            super(minecraft, width, height, y, y + height, 22);
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }
        void setVisible(boolean visible) {
            this.visible = visible;
        }
        void updateEntries(List<TycoonDataS2CPacket.TycoonSummary> summaries) {
            this.m_93516_();
            List<TycoonDataS2CPacket.TycoonSummary> sorted = new ArrayList<>(summaries);
            // Sorting by negated balance puts the highest first. List.sort is stable, so equal
            // balances keep their incoming order and still get distinct consecutive ranks.
            // Balances 500, 1200 and 800 become #1 1200, #2 800 and #3 500.
            sorted.sort(Comparator.comparingLong(s -> -s.balance));
            int rank = 1;
            for (TycoonDataS2CPacket.TycoonSummary summary : sorted) {
                this.m_7085_(new LeaderboardEntry(summary, rank++));
            }
        }
        @Override
        protected int m_5756_() {
            // Same dimensions as TycoonList, so the results are again left+144 and 132.
            return this.f_93392_ - 6;
        }
        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }
        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            if (!visible) return;
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (!visible) return false;
            return super.m_6375_(mouseX, mouseY, button);
        }
        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            if (!visible) return false;
            return super.m_6050_(mouseX, mouseY, delta);
        }
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (!visible) return false;
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
    }

    private class LeaderboardEntry extends ObjectSelectionList.Entry<LeaderboardEntry> {
        private final TycoonDataS2CPacket.TycoonSummary summary;
        private final int rank;

        private LeaderboardEntry(TycoonDataS2CPacket.TycoonSummary summary, int rank) {
            this.summary = summary;
            this.rank = rank;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int y, int x, int width, int height, 
                          int mouseX, int mouseY, boolean hovered, float partialTicks) {
            int rankColor;
            switch (rank) {
                case 1 -> rankColor = 0xFFD700; // Gold
                case 2 -> rankColor = 0xC0C0C0; // Silver
                case 3 -> rankColor = 0xCD7F32; // Bronze
                default -> rankColor = 0xA0A0A0;
            }
            String rankStr = "#" + rank;
            graphics.m_280488_(ComputerScreen.this.f_96547_, rankStr, x + 2, y + 2, rankColor);
            // The player's own tycoon is matched with case-sensitive equals, unlike the
            // case-insensitive pending check in TycoonEntry; a match turns the name green.
            boolean isPlayerTycoon = summary.name.equals(ClientTycoonState.getCurrentTycoon());
            int nameColor = isPlayerTycoon ? 0x55FF55 : 0xFFFFFF;
            graphics.m_280488_(ComputerScreen.this.f_96547_, summary.name, x + 22, y + 2, nameColor);
            String balance = "$$ " + NumberFormat.getNumberInstance().format(summary.balance);
            graphics.m_280488_(ComputerScreen.this.f_96547_, balance, x + 2, y + 12, 0xFFD77A);
        }

        @Override
        public Component m_142172_() {
            // Produces text such as "#2 Mine", built from the rank assigned in updateEntries.
            return Component.m_237113_("#" + rank + " " + summary.name);
        }
    }

    /**
     * Rows are 32 tall so that the name at y+2, the role at y+12 and the action labels at y+22 all
     * fit. The list starts hidden, like the leaderboard.
     */
    private class MemberList extends ObjectSelectionList<MemberEntry> {
        private boolean visible = false;

        MemberList(Minecraft minecraft, int x, int y, int width, int height) {
            super(minecraft, width, height, y, y + height, 32);
            this.f_93393_ = x;
            this.f_93392_ = x + width;
        }
        void setVisible(boolean visible) {
            this.visible = visible;
        }
        void updateEntries(List<TycoonDataS2CPacket.MemberInfo> members) {
            this.m_93516_();
            for (TycoonDataS2CPacket.MemberInfo member : members) {
                this.m_7085_(new MemberEntry(member));
            }
        }
        @Override
        protected int m_5756_() {
            // Here f_93392_ is left+238, so this returns left+232, and m_5759_ returns 238 - 160 -
            // 8 = 70.
            return this.f_93392_ - 6;
        }
        @Override
        public int m_5759_() {
            return this.f_93392_ - this.f_93393_ - 8;
        }
        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
            if (!visible) return;
            super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }
        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            if (!visible) return false;
            return super.m_6375_(mouseX, mouseY, button);
        }
        @Override
        public boolean m_6050_(double mouseX, double mouseY, double delta) {
            if (!visible) return false;
            return super.m_6050_(mouseX, mouseY, delta);
        }
        @Override
        public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (!visible) return false;
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
    }

    /**
     * Action labels are drawn as plain text rather than widgets. The entry records its last drawn
     * bounds, and m_6375_ rebuilds the label rectangles from the same offsets and font widths, so
     * drawing and click code must be changed together.
     */
    private class MemberEntry extends ObjectSelectionList.Entry<MemberEntry> {
        private final TycoonDataS2CPacket.MemberInfo member;
        /**
         * Until the first draw these are all zero, so the bounds test in m_6375_ fails for every
         * point other than (0, 0).
         */
        private int lastX, lastY, lastWidth, lastHeight;

        private MemberEntry(TycoonDataS2CPacket.MemberInfo member) {
            this.member = member;
        }

        @Override
        public void m_6311_(GuiGraphics graphics, int index, int y, int x, int width, int height, 
                          int mouseX, int mouseY, boolean hovered, float partialTicks) {
            lastX = x;
            lastY = y;
            lastWidth = width;
            lastHeight = height;

            boolean isPending = member.role == TycoonDataS2CPacket.MemberInfo.Role.PENDING;
            // The roleLabel switch has no default, so adding a Role constant stops this from
            // compiling until that constant gets a label. The colour switch falls back to white.
            String roleLabel = switch (member.role) {
                case OWNER -> "Owner";
                case MANAGER -> "Manager";
                case MEMBER -> "Member";
                case PENDING -> "Requesting";
            };
            int nameColor = switch (member.role) {
                case OWNER -> 0xFFD77A;
                case PENDING -> 0xAAAA55;
                default -> 0xFFFFFF;
            };
            graphics.m_280488_(ComputerScreen.this.f_96547_, member.name, x + 2, y + 2, nameColor);
            graphics.m_280488_(ComputerScreen.this.f_96547_, roleLabel, x + 2, y + 12, isPending ? 0x888855 : 0xA0A0A0);

            // Pending rows show Accept and Decline only to an owner or manager. Decline starts at
            // x+4+acceptWidth, two pixels after Accept ends at x+2+acceptWidth.
            if (isPending) {
                boolean canManage = ClientTycoonState.isOwner() || ClientTycoonState.isManager();
                if (canManage) {
                    String acceptLabel = "Accept";
                    String declineLabel = "Decline";
                    int acceptWidth = ComputerScreen.this.f_96547_.m_92895_(acceptLabel);
                    int buttonY = y + 22;
                    graphics.m_280488_(ComputerScreen.this.f_96547_, acceptLabel, x + 2, buttonY, 0x77FF77);
                    graphics.m_280488_(ComputerScreen.this.f_96547_, declineLabel, x + 4 + acceptWidth, buttonY, 0xFF7777);
                }
            } else {
                // Only the owner may promote, and only a MEMBER row. Kick needs an owner or a
                // manager, never targets an OWNER row, and bars a manager from kicking a MANAGER:
                // for a manager viewer this is true && true && (false || false) = false, while an
                // owner who is not a manager gets canKick true and canPromote false on that row.
                boolean canPromote = ClientTycoonState.isOwner() 
                    && member.role == TycoonDataS2CPacket.MemberInfo.Role.MEMBER;
                boolean canKick = (ClientTycoonState.isOwner() || ClientTycoonState.isManager())
                    && member.role != TycoonDataS2CPacket.MemberInfo.Role.OWNER
                    && (!ClientTycoonState.isManager()
                        || member.role != TycoonDataS2CPacket.MemberInfo.Role.MANAGER);

                if (canPromote || canKick) {
                    String kickLabel = "Kick";
                    String promoteLabel = "Promote";
                    int promoteWidth = ComputerScreen.this.f_96547_.m_92895_(promoteLabel);
                    int buttonY = y + 22;
                    // Promote is drawn first when it is allowed, and Kick then shifts right by
                    // Promote's width plus 4; when Promote is not allowed, Kick starts at x+2.
                    int buttonX = x + 2;
                    if (canPromote) {
                        graphics.m_280488_(ComputerScreen.this.f_96547_, promoteLabel, buttonX, buttonY, 0x77FF77);
                        buttonX += promoteWidth + 4;
                    }
                    if (canKick) {
                        graphics.m_280488_(ComputerScreen.this.f_96547_, kickLabel, buttonX, buttonY, 0xFF7777);
                    }
                }
            }
        }

        @Override
        public boolean m_6375_(double mouseX, double mouseY, int button) {
            // Only button 0 is handled, and only inside this row's last drawn rectangle, whose
            // edges count as inside.
            if (button != 0) return false;
            if (mouseX < lastX || mouseX > lastX + lastWidth 
                || mouseY < lastY || mouseY > lastY + lastHeight) {
                return false;
            }

            // Re-evaluates the same role and permission tests as m_6311_, so the hit areas match
            // the last drawing as long as the state has not changed in between.
            boolean isPending = member.role == TycoonDataS2CPacket.MemberInfo.Role.PENDING;
            if (isPending) {
                boolean canManage = ClientTycoonState.isOwner() || ClientTycoonState.isManager();
                if (canManage) {
                    String acceptLabel = "Accept";
                    String declineLabel = "Decline";
                    int acceptWidth = ComputerScreen.this.f_96547_.m_92895_(acceptLabel);
                    int declineWidth = ComputerScreen.this.f_96547_.m_92895_(declineLabel);
                    int buttonY = lastY + 22;

                    // Each label's hit box is its font width across and the band from buttonY to
                    // buttonY+9 inclusive. With lastY = 100 the band runs from 122 to 131, inside
                    // the row's 100 to 132 range.
                    if (mouseY >= buttonY && mouseY <= buttonY + 9) {
                        int acceptX = lastX + 2;
                        int declineX = lastX + 4 + acceptWidth;
                        if (mouseX >= acceptX && mouseX <= acceptX + acceptWidth) {
                            // Requests carry an empty name and the member's id. Returning true
                            // reports the click as handled, while every path that matches no label
                            // falls through to false.
                            ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(
                                RequestTycoonActionC2SPacket.Action.ACCEPT_REQUEST, "", member.id));
                            return true;
                        }
                        if (mouseX >= declineX && mouseX <= declineX + declineWidth) {
                            ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(
                                RequestTycoonActionC2SPacket.Action.DECLINE_REQUEST, "", member.id));
                            return true;
                        }
                    }
                }
            } else {
                boolean canPromote = ClientTycoonState.isOwner() 
                    && member.role == TycoonDataS2CPacket.MemberInfo.Role.MEMBER;
                boolean canKick = (ClientTycoonState.isOwner() || ClientTycoonState.isManager())
                    && member.role != TycoonDataS2CPacket.MemberInfo.Role.OWNER
                    && (!ClientTycoonState.isManager()
                        || member.role != TycoonDataS2CPacket.MemberInfo.Role.MANAGER);
                if (canPromote || canKick) {
                    int buttonY = lastY + 22;
                    if (mouseY >= buttonY && mouseY <= buttonY + 9) {
                        String kickLabel = "Kick";
                        String promoteLabel = "Promote";
                        int kickWidth = ComputerScreen.this.f_96547_.m_92895_(kickLabel);
                        int promoteWidth = ComputerScreen.this.f_96547_.m_92895_(promoteLabel);
                        int buttonX = lastX + 2;
                        if (canPromote) {
                            if (mouseX >= buttonX && mouseX <= buttonX + promoteWidth) {
                                ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(
                                    RequestTycoonActionC2SPacket.Action.PROMOTE, "", member.id));
                                return true;
                            }
                            // Advances past Promote by the same width-plus-4 step used when
                            // drawing, so Kick's hit box lines up with its text.
                            buttonX += promoteWidth + 4;
                        }
                        if (canKick) {
                            if (mouseX >= buttonX && mouseX <= buttonX + kickWidth) {
                                ModNetwork.sendToServer(new RequestTycoonActionC2SPacket(
                                    RequestTycoonActionC2SPacket.Action.KICK, "", member.id));
                                return true;
                            }
                        }
                    }
                }
            }
            // A click inside the row but off every label, or from a viewer without rights, ends
            // here.
            return false;
        }

        @Override
        public Component m_142172_() {
            return Component.m_237113_(member.name);
        }
    }
}
