// Stand-in for GeckoLib's BakedGeoModel; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A loaded .geo.json model; this stand-in keeps the JSON. */
public record BakedGeoModel(ResourceLocation source, JsonObject json) {
}
