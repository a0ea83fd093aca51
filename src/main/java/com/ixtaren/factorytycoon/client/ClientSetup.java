package com.ixtaren.factorytycoon.client;

import com.ixtaren.factorytycoon.client.renderer.ComputerRenderer;
import com.ixtaren.factorytycoon.client.renderer.MarketInputHatchRenderer;
import com.ixtaren.factorytycoon.client.renderer.MarketInterfaceRenderer;
import com.ixtaren.factorytycoon.client.renderer.MarketOutputHatchRenderer;
import com.ixtaren.factorytycoon.client.renderer.ShipmentLandingPadRenderer;
import com.ixtaren.factorytycoon.client.screen.ComputerScreen;
import com.ixtaren.factorytycoon.client.screen.MarketInterfaceScreen;
import com.ixtaren.factorytycoon.client.screen.ShipmentLandingPadScreen;
import com.ixtaren.factorytycoon.common.item.MarketCompassItem;
import com.ixtaren.factorytycoon.common.registry.ModBlockEntities;
import com.ixtaren.factorytycoon.common.registry.ModItems;
import com.ixtaren.factorytycoon.common.registry.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Registered on the mod bus for the client dist only, so this class never runs on a dedicated
 * server.
 */
@Mod.EventBusSubscriber(modid = "factorytycoon", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the registrations on the main thread after the parallel setup stage,
        // not on the setup worker thread.
        event.enqueueWork(() -> {
            // Register menu screens
            MenuScreens.m_96206_(ModMenus.COMPUTER_MENU.get(), ComputerScreen::new);
            MenuScreens.m_96206_(ModMenus.SHIPMENT_LANDING_PAD_MENU.get(), ShipmentLandingPadScreen::new);
            MenuScreens.m_96206_(ModMenus.MARKET_INTERFACE_MENU.get(), MarketInterfaceScreen::new);

            // Register block entity renderers
            BlockEntityRenderers.m_173590_(ModBlockEntities.SHIPMENT_LANDING_PAD.get(),
                    context -> new ShipmentLandingPadRenderer());
            BlockEntityRenderers.m_173590_(ModBlockEntities.COMPUTER_BLOCK_ENTITY.get(),
                    context -> new ComputerRenderer());
            BlockEntityRenderers.m_173590_(ModBlockEntities.MARKET_INTERFACE.get(),
                    context -> new MarketInterfaceRenderer());
            BlockEntityRenderers.m_173590_(ModBlockEntities.MARKET_INPUT_HATCH.get(),
                    context -> new MarketInputHatchRenderer());
            BlockEntityRenderers.m_173590_(ModBlockEntities.MARKET_OUTPUT_HATCH.get(),
                    context -> new MarketOutputHatchRenderer());

            // Register item properties for market compass
            registerMarketCompassProperty();
        });
    }

    private static void registerMarketCompassProperty() {
        // The value is published under the key "angle", so any item model override for the compass
        // must use that same name.
        ItemProperties.register(ModItems.MARKET_COMPASS.get(),
                new ResourceLocation("angle"),
                new MarketCompassPropertyFunction());
    }

    /**
     * Compass-like property function for the Market Compass.
     * Points toward the stored market position when it is in the current dimension,
     * otherwise spins randomly.
     */
    private static class MarketCompassPropertyFunction implements ClampedItemPropertyFunction {

        /**
         * rotation is the returned spin value, previousSample the last random draw, and
         * lastUpdateTick the game time of the last update. One instance serves every compass stack,
         * so this state is shared between them.
         */
        private double rotation;
        private double previousSample;
        private long lastUpdateTick;

        @Override
        public float m_142187_(ItemStack itemStack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int random) {
            // Without a holding entity, only stacks that pass m_41794_ continue; all others read
            // 0.
            if (entity == null && !itemStack.m_41794_()) {
                return 0;
            }

            boolean isHeld = entity != null;
            // A stack that is not held takes its holder from the stack itself.
            Entity holder = isHeld ? entity : itemStack.m_41795_();

            // Either value missing gives a fixed 0 rather than a spin.
            if (holder == null || level == null) {
                return 0;
            }

            GlobalPos targetPos = MarketCompassItem.getMarketPosition(itemStack);

            // Wrong dimension or no target - spin randomly like a compass
            if (targetPos == null || targetPos.m_122640_() != level.m_46472_()) {
                // The random angle is used both when no market is stored and when the stored one
                // is in another dimension.
                return (float) getRandomAngle(level, random);
            }

            // Get direction from holder to target
            double angle = getAngleToTarget(holder, targetPos.m_122646_());
            // The relative angle can fall outside 0-1, for example -0.75, and is wrapped to 0.25
            // here.
            return (float) wrapAngle(angle);
        }

        /**
         * Random spinning angle for when no valid target exists.
         * Updates once per tick, easing toward a new random value.
         */
        private double getRandomAngle(ClientLevel level, int random) {
            // Calls within the same tick return the same rotation, so drawing several stacks in
            // one frame does not speed up the spin. Example: previousSample 0.1 and sample 0.9 give
            // delta 0.8. Wrapping 1.3 gives 0.3, minus 0.5 gives -0.2, so rotation moves by -0.02.
            if (level.m_46467_() != this.lastUpdateTick) {
                this.lastUpdateTick = level.m_46467_();
                double randomValue = Math.random();
                double delta = randomValue - this.previousSample;
                delta = Mth.m_14109_(delta + 0.5D, 1.0D) - 0.5D;
                this.rotation += delta * 0.1D;
                this.rotation = Mth.m_14109_(this.rotation, 1.0D);
                this.previousSample = randomValue;
            }
            return this.rotation;
        }

        /**
         * Calculates the angle from the entity to the target position,
         * relative to the entity's facing direction.
         */
        private double getAngleToTarget(Entity entity, BlockPos target) {
            // Direction from entity to target (X negated)
            double dx = -(target.m_123341_() + 0.5D - entity.m_20185_());
            // The 0.5 offsets aim at the centre of the target block rather than its corner.
            double dz = target.m_123343_() + 0.5D - entity.m_20189_();

            // Angle to target (0-1 range)
            double angleToTarget = Math.atan2(dx, dz) / (2.0D * Math.PI);

            // Entity's yaw rotation (0-1 range)
            double yaw = Mth.m_14091_(entity.m_213816_() / 360.0F, 1.0F);

            // Convert target angle to relative direction (target - yaw)
            return angleToTarget - yaw;
        }

        /**
         * Wraps angle to 0-1 range.
         */
        private double wrapAngle(double angle) {
            return Mth.m_14109_(angle, 1.0D);
        }
    }
}
