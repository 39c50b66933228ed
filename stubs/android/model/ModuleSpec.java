package model;

/** Stand-in for a type of the unidentified module SDK that modules.InstallRunnable names (not served here); nothing calls a member of it. */
public interface ModuleSpec {
}
