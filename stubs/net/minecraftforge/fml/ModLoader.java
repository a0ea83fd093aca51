// Stand-in for Forge's ModLoader; not the real one: it loads one mod the way the game's loader does, for the example and the tests.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.load.PluginLoader;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.impl.WailaRegistration;

/**
 * Loads a mod on a client (which plays on its own integrated server): constructs the @Mod class
 * with its mod event bus, registers its @Mod.EventBusSubscriber classes, fires registration, common
 * and client setup, collects the items' client extensions, builds the creative tabs and runs the
 * JEI and Jade plugins it holds. The mod's classes are those in the @Mod class's package tree.
 */
public final class ModLoader {
    private static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    private static Object mod;

    private ModLoader() {
    }

    public static Object load(Class<?> modClass, Path gameDir, Path configDir) {
        if (mod != null) {
            throw new IllegalStateException("A mod is already loaded; the game loads its mods once");
        }
        FMLPaths.GAMEDIR.set(gameDir);
        FMLPaths.CONFIGDIR.set(configDir);
        String modId = modClass.getAnnotation(Mod.class).value();
        EventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        mod = construct(modClass);
        List<Class<?>> classes = modClasses(modClass);
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // The side is fixed to CLIENT here, whereas Forge checks each subscriber against the
            // side it is actually running on.
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))
                    && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                subscriber.bus().bus().register(type);
            }
        }
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            modBus.post(new RegisterEvent(registry.getRegistryKey()));
        }
        // Forge may call different mods' setup listeners in parallel. Here they run one after
        // another on one thread, and the enqueued work runs after them.
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            item.initializeClient(extensions -> IClientItemExtensions.BY_ITEM.put(item, extensions));
        }
        for (ResourceKey<CreativeModeTab> key : CreativeModeTabs.allTabs()) {
            CreativeModeTab tab = new CreativeModeTab();
            modBus.post(new BuildCreativeModeTabContentsEvent(key, tab));
            TABS.put(key, tab);
        }
        // Forge's loader does not run these plugins; JEI and Jade each find and construct their
        // own annotated plugins.
        for (Class<?> type : classes) {
            if (type.isAnnotationPresent(JeiPlugin.class)) {
                PluginLoader.load((IModPlugin) construct(type));
            }
            if (type.isAnnotationPresent(WailaPlugin.class)) {
                WailaRegistration.load((IWailaPlugin) construct(type));
            }
        }
        return mod;
    }

    public static boolean isLoaded() {
        return mod != null;
    }

    /** The creative tabs with the contents the event listeners put in. */
    public static Map<ResourceKey<CreativeModeTab>, CreativeModeTab> creativeTabs() {
        return TABS;
    }

    private static Object construct(Class<?> type) {
        try {
            var constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + type.getName(), e);
        }
    }

    private static List<Class<?>> modClasses(Class<?> modClass) {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        List<Class<?>> classes = new ArrayList<>();
        for (String path : resources(prefix)) {
            if (path.endsWith(".class")) {
                try {
                    classes.add(Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, modClass.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return classes;
    }

    /** The class path's files under a folder prefix (like "data/"), as sorted relative paths. */
    public static List<String> resources(String prefix) {
        TreeSet<String> found = new TreeSet<>();
        try {
            Enumeration<URL> roots = ModLoader.class.getClassLoader().getResources(prefix);
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (root.getProtocol().equals("jar")) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        jar.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).forEach(e -> found.add(e.getName()));
                    }
                } else {
                    Path folder = Path.of(root.toURI());
                    try (Stream<Path> files = Files.walk(folder)) {
                        files.filter(Files::isRegularFile).forEach(p -> found.add(prefix + folder.relativize(p).toString().replace(File.separatorChar, '/')));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return new ArrayList<>(found);
    }
}
