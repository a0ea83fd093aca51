// Stand-in for Forge's FMLCommonSetupEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
