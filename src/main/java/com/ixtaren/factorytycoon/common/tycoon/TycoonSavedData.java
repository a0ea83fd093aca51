/*
 * Keeps the server's tycoon groups (name, owner, managers, members, join requests and balance) in
 * one persistent store, plus a map from each player with an outstanding join request to the tycoon
 * they asked to join. Entries sit in a LinkedHashMap keyed by the lowercased name, so every lookup
 * ignores case while the record keeps the name as typed. Records are never changed in place: most
 * changes copy the affected set, build a new TycoonEntry and put it back under the same key. Every
 * successful change calls m_77762_ before returning true, and rejected changes return false with
 * state untouched. m_7176_ writes both structures into a tag and load rebuilds them from one.
 */
package com.ixtaren.factorytycoon.common.tycoon;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public class TycoonSavedData extends SavedData {
    private static final String DATA_NAME = "factorytycoon_tycoons";

    /**
     * One tycoon's state. The owner is also put into members at creation. Balance updates reuse
     * the same set instances in the new record, while membership changes pass fresh copies.
     */
    public record TycoonEntry(String name, UUID owner, Set<UUID> managers, Set<UUID> members, Set<UUID> joinRequests, long balance) {}

    /**
     * Keyed by the lowercased name. LinkedHashMap keeps creation order, and a put on an existing
     * key keeps that key's position, so iteration, saving and the findFirst searches all follow
     * creation order.
     */
    private final Map<String, TycoonEntry> tycoons = new LinkedHashMap<>();
    /**
     * Maps a player UUID to the tycoon name as stored in the entry, not lowercased, so readers
     * must lowercase it before looking up tycoons. Holding one value per player limits each player
     * to one outstanding request.
     */
    private final Map<UUID, String> pendingJoinRequests = new HashMap<>();

    /**
     * Passes load and the no-argument constructor together with DATA_NAME to the storage returned
     * by m_8895_, and returns what m_164861_ yields.
     */
    public static TycoonSavedData get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(TycoonSavedData::load, TycoonSavedData::new, DATA_NAME);
    }

    /**
     * Returns a live view of the map's values, not a copy, in creation order.
     */
    public Collection<TycoonEntry> getTycoons() {
        return tycoons.values();
    }

    /**
     * Builds a fresh list of display names as typed, e.g. "Acme" rather than the key "acme".
     */
    public Collection<String> getTycoonNames() {
        List<String> names = new ArrayList<>();
        for (TycoonEntry entry : tycoons.values()) {
            names.add(entry.name());
        }
        return names;
    }

    /**
     * Scans the members of every tycoon in creation order and returns the first match's display
     * name. Owners count because they are members.
     */
    public Optional<String> getPlayerTycoon(UUID playerId) {
        return tycoons.values().stream()
                .filter(entry -> entry.members().contains(playerId))
                .map(TycoonEntry::name)
                .findFirst();
    }

    /**
     * The lookup ignores case: "ACME" and "acme" both read the entry stored under "acme".
     */
    public Optional<Long> getTycoonBalance(String name) {
        TycoonEntry entry = tycoons.get(name.toLowerCase(Locale.ROOT));
        return entry == null ? Optional.empty() : Optional.of(entry.balance());
    }

    public boolean isOwner(UUID playerId, String tycoonName) {
        // Null and empty names are guarded here. Most methods below have no such guard, and a null
        // name there throws NullPointerException at toLowerCase.
        if (tycoonName == null || tycoonName.isEmpty()) {
            return false;
        }
        TycoonEntry entry = tycoons.get(tycoonName.toLowerCase(Locale.ROOT));
        return entry != null && entry.owner().equals(playerId);
    }

    /**
     * Fails if the lowercased name is taken or the player already belongs to any tycoon, e.g. with
     * "Acme" present, creating "ACME" returns false. Otherwise any pending join request is
     * withdrawn first, so the requested tycoon drops it. The player then becomes owner and sole
     * member, with no managers and a balance of 0.
     */
    public boolean createTycoon(ServerPlayer player, String name) {
        String key = name.toLowerCase(Locale.ROOT);
        if (tycoons.containsKey(key)) {
            return false;
        }
        if (getPlayerTycoon(player.m_20148_()).isPresent()) {
            return false;
        }
        cancelJoinRequest(player);
        Set<UUID> members = new HashSet<>();
        members.add(player.m_20148_());
        Set<UUID> managers = new HashSet<>();
        Set<UUID> joinRequests = new HashSet<>();
        TycoonEntry entry = new TycoonEntry(name, player.m_20148_(), managers, members, joinRequests, 0L);
        tycoons.put(key, entry);
        m_77762_();
        return true;
    }

    /**
     * Records a request only when the tycoon exists, the player is in no tycoon and no request is
     * already pending anywhere. A second request, even to a different tycoon, returns false until
     * the first is cancelled or answered.
     */
    public boolean requestJoinTycoon(ServerPlayer player, String name) {
        String key = name.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (getPlayerTycoon(player.m_20148_()).isPresent()) {
            return false;
        }
        String existingRequest = pendingJoinRequests.get(player.m_20148_());
        if (existingRequest != null) {
            return false;
        }
        // The set is copied before adding, so the previous record's set stays unchanged.
        Set<UUID> joinRequests = new HashSet<>(entry.joinRequests());
        joinRequests.add(player.m_20148_());

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                entry.members(),
                joinRequests,
                entry.balance()
        ));
        // Stores the display name, which cancelJoinRequest lowercases to find the key.
        pendingJoinRequests.put(player.m_20148_(), entry.name());
        m_77762_();
        return true;
    }

    /**
     * Removes the player's pending mapping first. If the named tycoon no longer exists, only that
     * mapping is dropped, yet the call still returns true.
     */
    public boolean cancelJoinRequest(ServerPlayer player) {
        String tycoonName = pendingJoinRequests.remove(player.m_20148_());
        if (tycoonName == null) {
            return false;
        }

        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry != null) {
            Set<UUID> joinRequests = new HashSet<>(entry.joinRequests());
            joinRequests.remove(player.m_20148_());

            tycoons.put(key, new TycoonEntry(
                    entry.name(),
                    entry.owner(),
                    entry.managers(),
                    entry.members(),
                    joinRequests,
                    entry.balance()
            ));
        }

        m_77762_();
        return true;
    }

    /**
     * Only the owner or a manager may accept, and only a requester listed in that tycoon's
     * joinRequests. The requester moves from joinRequests to members and the pending mapping is
     * cleared, so getPendingJoinRequest then returns empty.
     */
    public boolean acceptJoinRequest(UUID accepterId, UUID requesterId, String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (!entry.owner().equals(accepterId) && !entry.managers().contains(accepterId)) {
            return false;
        }
        if (!entry.joinRequests().contains(requesterId)) {
            return false;
        }

        Set<UUID> members = new HashSet<>(entry.members());
        members.add(requesterId);

        Set<UUID> joinRequests = new HashSet<>(entry.joinRequests());
        joinRequests.remove(requesterId);

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                members,
                joinRequests,
                entry.balance()
        ));

        pendingJoinRequests.remove(requesterId);

        m_77762_();
        return true;
    }

    /**
     * Runs the same permission and listing checks as acceptJoinRequest. The requester is only
     * dropped from joinRequests and from the pending mapping, not added to members.
     */
    public boolean declineJoinRequest(UUID declinerId, UUID requesterId, String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (!entry.owner().equals(declinerId) && !entry.managers().contains(declinerId)) {
            return false;
        }
        if (!entry.joinRequests().contains(requesterId)) {
            return false;
        }

        Set<UUID> joinRequests = new HashSet<>(entry.joinRequests());
        joinRequests.remove(requesterId);

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                entry.members(),
                joinRequests,
                entry.balance()
        ));

        pendingJoinRequests.remove(requesterId);

        m_77762_();
        return true;
    }

    /**
     * Returns the display name that requestJoinTycoon stored.
     */
    public Optional<String> getPendingJoinRequest(UUID playerId) {
        return Optional.ofNullable(pendingJoinRequests.get(playerId));
    }

    /**
     * Returns a read-only view over the entry's set; an unknown name gives an empty set. Later
     * request changes put a new set into a new record, so a view taken earlier keeps showing the
     * old requests.
     */
    public Set<UUID> getJoinRequests(String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return Collections.emptySet();
        }

        return Collections.unmodifiableSet(entry.joinRequests());
    }

    /**
     * Adds the player directly, with no approval step, as long as the tycoon exists and the player
     * is in no tycoon.
     */
    public boolean joinTycoon(ServerPlayer player, String name) {
        String key = name.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (getPlayerTycoon(player.m_20148_()).isPresent()) {
            return false;
        }
        cancelJoinRequest(player);
        Set<UUID> members = new HashSet<>(entry.members());
        members.add(player.m_20148_());

        // entry was read before cancelJoinRequest replaced the record, so the player is removed
        // from this stale copy's requests as well. Without this, the put below would bring back a
        // request the cancel had just removed.
        Set<UUID> joinRequests = new HashSet<>(entry.joinRequests());
        joinRequests.remove(player.m_20148_());

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                members,
                joinRequests,
                entry.balance()
        ));
        m_77762_();
        return true;
    }

    /**
     * Rejects zero and negative amounts. For example, a balance of 100 plus 25 stores 125.
     */
    public boolean addBalance(String tycoonName, long amount) {
        if (amount <= 0) {
            return false;
        }
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                entry.members(),
                entry.joinRequests(),
                entry.balance() + amount
        ));
        m_77762_();
        return true;
    }

    public boolean spendBalance(String tycoonName, long amount) {
        if (amount <= 0) {
            return false;
        }
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        // Refuses to go below zero. With a balance of 50, spending 80 returns false and spending
        // 50 leaves 0.
        if (entry.balance() < amount) {
            return false;
        }
        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                entry.members(),
                entry.joinRequests(),
                entry.balance() - amount
        ));
        m_77762_();
        return true;
    }

    /**
     * Unlike addBalance and spendBalance, zero is allowed here, so a balance can be reset to 0;
     * only negative amounts are rejected.
     */
    public boolean setBalance(String tycoonName, long amount) {
        if (amount < 0) {
            return false;
        }
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                entry.managers(),
                entry.members(),
                entry.joinRequests(),
                amount
        ));
        m_77762_();
        return true;
    }

    /**
     * Finds the player's tycoon by membership, in creation order. The owner cannot leave, and a
     * leaving manager also loses that role.
     */
    public boolean leaveTycoon(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        Optional<TycoonEntry> current = tycoons.values().stream()
                .filter(entry -> entry.members().contains(playerId))
                .findFirst();
        if (current.isEmpty()) {
            return false;
        }
        TycoonEntry entry = current.get();
        if (entry.owner().equals(playerId)) {
            return false;
        }
        Set<UUID> members = new HashSet<>(entry.members());
        members.remove(playerId);
        Set<UUID> managers = new HashSet<>(entry.managers());
        managers.remove(playerId);
        // The key is recomputed from the display name because the entry was found by value rather
        // than by key.
        tycoons.put(entry.name().toLowerCase(Locale.ROOT), new TycoonEntry(
                entry.name(),
                entry.owner(),
                managers,
                members,
                entry.joinRequests(),
                entry.balance()
        ));
        m_77762_();
        return true;
    }

    /**
     * Checks run in this order: the tycoon exists, the target is not the owner, the kicker is
     * owner or manager, a manager is not kicking another manager, and the target is a member. So
     * the owner can remove a manager, and removal clears the target from both members and
     * managers.
     */
    public boolean kickMember(UUID kickerId, UUID targetId, String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (entry.owner().equals(targetId)) {
            return false;
        }
        if (!entry.owner().equals(kickerId) && !entry.managers().contains(kickerId)) {
            return false;
        }
        if (entry.managers().contains(kickerId) && entry.managers().contains(targetId)) {
            return false;
        }
        if (!entry.members().contains(targetId)) {
            return false;
        }

        Set<UUID> members = new HashSet<>(entry.members());
        members.remove(targetId);
        Set<UUID> managers = new HashSet<>(entry.managers());
        managers.remove(targetId);

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                managers,
                members,
                entry.joinRequests(),
                entry.balance()
        ));
        m_77762_();
        return true;
    }

    /**
     * Only the owner may promote, and the target must be a member who is neither the owner nor
     * already a manager.
     */
    public boolean promoteToManager(UUID promoterId, UUID targetId, String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (!entry.owner().equals(promoterId)) {
            return false;
        }
        if (entry.owner().equals(targetId) || !entry.members().contains(targetId)) {
            return false;
        }
        if (entry.managers().contains(targetId)) {
            return false;
        }

        Set<UUID> managers = new HashSet<>(entry.managers());
        managers.add(targetId);

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                managers,
                entry.members(),
                entry.joinRequests(),
                entry.balance()
        ));
        m_77762_();
        return true;
    }

    /**
     * Only the owner may demote. The target stays a member and loses only the manager role.
     */
    public boolean demoteManager(UUID demoterId, UUID targetId, String tycoonName) {
        String key = tycoonName.toLowerCase(Locale.ROOT);
        TycoonEntry entry = tycoons.get(key);
        if (entry == null) {
            return false;
        }
        if (!entry.owner().equals(demoterId)) {
            return false;
        }
        if (!entry.managers().contains(targetId)) {
            return false;
        }

        Set<UUID> managers = new HashSet<>(entry.managers());
        managers.remove(targetId);

        tycoons.put(key, new TycoonEntry(
                entry.name(),
                entry.owner(),
                managers,
                entry.members(),
                entry.joinRequests(),
                entry.balance()
        ));
        m_77762_();
        return true;
    }

    /**
     * Guards null and empty names like isOwner. The owner is not added to managers by these
     * methods, so this returns false for the owner.
     */
    public boolean isManager(UUID playerId, String tycoonName) {
        if (tycoonName == null || tycoonName.isEmpty()) {
            return false;
        }
        TycoonEntry entry = tycoons.get(tycoonName.toLowerCase(Locale.ROOT));
        return entry != null && entry.managers().contains(playerId);
    }

    /**
     * Removes the first tycoon, in creation order, whose owner is this player. Its members,
     * managers, requests and balance go with the record.
     */
    public boolean disbandTycoon(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        Optional<Map.Entry<String, TycoonEntry>> current = tycoons.entrySet().stream()
                .filter(entry -> entry.getValue().owner().equals(playerId))
                .findFirst();
        if (current.isEmpty()) {
            return false;
        }

        tycoons.remove(current.get().getKey());
        m_77762_();
        return true;
    }

    /**
     * Looks up the server's profile for the UUID and falls back to the UUID's string form when the
     * lookup yields no profile.
     */
    public String resolvePlayerName(MinecraftServer server, UUID playerId) {
        return server.m_129927_()
                .m_11002_(playerId)
                .map(GameProfile::getName)
                .orElse(playerId.toString());
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (TycoonEntry entry : tycoons.values()) {
            CompoundTag entryTag = new CompoundTag();
            entryTag.m_128359_("name", entry.name());
            entryTag.m_128362_("owner", entry.owner());
            entryTag.m_128356_("balance", entry.balance());

            ListTag managers = new ListTag();
            for (UUID manager : entry.managers()) {
                CompoundTag managerTag = new CompoundTag();
                managerTag.m_128362_("id", manager);
                managers.add(managerTag);
            }
            entryTag.m_128365_("managers", managers);

            ListTag members = new ListTag();
            for (UUID member : entry.members()) {
                CompoundTag memberTag = new CompoundTag();
                memberTag.m_128362_("id", member);
                members.add(memberTag);
            }
            entryTag.m_128365_("members", members);

            ListTag joinRequestsList = new ListTag();
            for (UUID requester : entry.joinRequests()) {
                CompoundTag requesterTag = new CompoundTag();
                requesterTag.m_128362_("id", requester);
                joinRequestsList.add(requesterTag);
            }
            entryTag.m_128365_("joinRequests", joinRequestsList);

            list.add(entryTag);
        }
        tag.m_128365_("tycoons", list);

        ListTag pendingList = new ListTag();
        for (Map.Entry<UUID, String> pending : pendingJoinRequests.entrySet()) {
            CompoundTag pendingTag = new CompoundTag();
            pendingTag.m_128362_("player", pending.getKey());
            pendingTag.m_128359_("tycoon", pending.getValue());
            pendingList.add(pendingTag);
        }
        tag.m_128365_("pendingJoinRequests", pendingList);
        return tag;
    }

    // NBT type ids: 9 = list, 10 = compound
    public static TycoonSavedData load(CompoundTag tag) {
        // Rebuilds both maps from the layout m_7176_ writes, casting each list element to
        // CompoundTag. managers and joinRequests are read only when the presence check with type 9
        // succeeds, while members is read directly.
        TycoonSavedData data = new TycoonSavedData();
        ListTag list = tag.m_128437_("tycoons", 10);
        for (Tag raw : list) {
            CompoundTag entryTag = (CompoundTag) raw;
            String name = entryTag.m_128461_("name");
            UUID owner = entryTag.m_128342_("owner");
            long balance = entryTag.m_128454_("balance");
            Set<UUID> managers = new HashSet<>();
            if (entryTag.m_128425_("managers", 9)) {
                ListTag managersList = entryTag.m_128437_("managers", 10);
                for (Tag managerRaw : managersList) {
                    CompoundTag managerTag = (CompoundTag) managerRaw;
                    managers.add(managerTag.m_128342_("id"));
                }
            }
            Set<UUID> members = new HashSet<>();
            ListTag membersList = entryTag.m_128437_("members", 10);
            for (Tag memberRaw : membersList) {
                CompoundTag memberTag = (CompoundTag) memberRaw;
                members.add(memberTag.m_128342_("id"));
            }

            Set<UUID> joinRequests = new HashSet<>();
            if (entryTag.m_128425_("joinRequests", 9)) {
                ListTag joinRequestsList = entryTag.m_128437_("joinRequests", 10);
                for (Tag requesterRaw : joinRequestsList) {
                    CompoundTag requesterTag = (CompoundTag) requesterRaw;
                    joinRequests.add(requesterTag.m_128342_("id"));
                }
            }

            // Entries with a blank name are skipped. Keys are rebuilt by lowercasing, so of two
            // saved names that differ only by case, the later one is kept.
            if (!name.isBlank()) {
                data.tycoons.put(name.toLowerCase(Locale.ROOT), new TycoonEntry(name, owner, managers, members, joinRequests, balance));
            }
        }

        // Pending mappings are restored as stored, without checking that the tycoon still exists
        // or still lists the player.
        if (tag.m_128425_("pendingJoinRequests", 9)) {
            ListTag pendingList = tag.m_128437_("pendingJoinRequests", 10);
            for (Tag pendingRaw : pendingList) {
                CompoundTag pendingTag = (CompoundTag) pendingRaw;
                UUID player = pendingTag.m_128342_("player");
                String tycoon = pendingTag.m_128461_("tycoon");
                data.pendingJoinRequests.put(player, tycoon);
            }
        }
        return data;
    }
}
