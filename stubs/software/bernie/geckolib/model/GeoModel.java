// Stand-in for GeckoLib's GeoModel; not the real one: only the members this mod calls, written from those calls.
package software.bernie.geckolib.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** Where an animatable's model, texture and animations are, and how it is drawn. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, JsonObject> CACHE = new HashMap<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110452_(texture);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return new BakedGeoModel(location, readAsset(location));
    }

    /** The JSON of an asset from assets/<namespace>/<path> on the class path; a missing one is an error. */
    public static JsonObject readAsset(ResourceLocation location) {
        return CACHE.computeIfAbsent(location, id -> {
            String path = "assets/" + id.m_135827_() + "/" + id.m_135815_();
            try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) {
                    throw new IllegalStateException("Unable to find asset " + id);
                }
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
