package modules;

import config.ModuleSettings;

import model.ModuleSpec;

public final class InstallRunnable implements Runnable {
    public final ModuleSpec module;
    public final ModuleLoader loader;

    public InstallRunnable(ModuleSettings settings, ModuleSpec module, ModuleLoader installer) {
        this.module = module;
        this.loader = installer;
    }

    /**
     * Each call repeats the install with the same stored module and loader.
     */
    public final void run() {
        ModuleLoader.install(null, this.module, this.loader);
    }
}
