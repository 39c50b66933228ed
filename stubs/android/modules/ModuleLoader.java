/*
 * Only appends the module to the loader's list; settings is unused.
 */
package modules;

import java.util.ArrayList;
import java.util.List;

import config.ModuleSettings;
import model.ModuleSpec;

/** Stand-in for the unidentified module SDK's loader that InstallRunnable calls (not served here): it records each installed module. */
public class ModuleLoader {
    private final List<ModuleSpec> installed = new ArrayList<>();

    public static void install(ModuleSettings settings, ModuleSpec module, ModuleLoader loader) {
        synchronized (loader.installed) {
            loader.installed.add(module);
        }
    }
}
