package modules;

import config.ModuleSettings;

import model.ModuleSpec;

public final class InstallRunnable implements Runnable {
    public final ModuleSettings settings;
    public final ModuleSpec module;
    public final ModuleLoader loader;

    public InstallRunnable(ModuleSettings settings, ModuleSpec module, ModuleLoader installer) {
        this.settings = settings;
        this.module = module;
        this.loader = installer;
    }

    /**
     * Each call repeats the install with the same stored settings, module and loader.
     */
    public final void run() {
        ModuleLoader.install(this.settings, this.module, this.loader);
    }
}
