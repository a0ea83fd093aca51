// Stand-in for Forge's FMLClientSetupEvent; not the real one: only the members this mod calls, written from those calls.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
