package com.lanvaria.IdentityVault;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import callbacks.VaultCallback;
import lombok.SneakyThrows;
import device.SecurityProvider;

/**
 * Primary class for the Identity Vault that maintains a data structure of
 * VaultBase objects to manage and control the Vaults.
 */
public class VaultManager
{
  private AppCompatActivity activity;
  private VaultCallback listener;
  /**
   * Shared by every VaultManager instance and keyed by config.key, so there is at most one live
   * vault per key in the process.
   */
  private final static HashMap<String, VaultBase> vaults = new HashMap<>();

  private VaultBase createVault(IdentityVaultConfig config)
  {
    return buildVault(config, false);
  }

  @SneakyThrows
  private VaultBase buildVault(IdentityVaultConfig config, boolean silent)
  {
    var properties = buildVaultProperties(config, activity);

    String persistedValuesSharedPrefsName = properties.get("persistedValuesSharedPrefsName");
    // A type and device security type persisted for this key override the passed config, which is
    // mutated in place, so a reopened vault keeps the type it was first stored with.
    String vaultType = VaultBase.getVaultType(persistedValuesSharedPrefsName, this.activity);
    if (vaultType != null)
    {
      config.type = vaultType;
    }
    String deviceSecurityType = VaultBase.getVaultDeviceSecurityType(persistedValuesSharedPrefsName, this.activity);
    if (deviceSecurityType != null)
    {
      config.deviceSecurityType = deviceSecurityType;
    }
    VaultBase vault = null;
    switch (config.type)
    {
      case "SecureStorage":
        vault = new SecureStorageVault(config, this.activity);
        break;
      case "InMemory":
        vault = new InMemoryVault(config, this.activity);
        break;
      case "DeviceSecurity":
        // Only DeviceSecurity vaults honour the silent flag; the other types ignore it.
        vault = VaultFactory.create(this.activity, config, SecurityProvider.getInstance(),  silent);
        break;
      case "CustomPasscode":
        vault = new CustomPasscodeVault(config, this.activity);
        break;
      default:
        throw new VaultException("Vault Config type " + config.type + " is not a valid type");
    }

    return vault;
  }

  private VaultBase getVault(IdentityVaultConfig config)
  {
    return getOrCreateVault(config, false);
  }

  /**
   * Callers that pass silent=true build the vault without prompting when it is not cached yet.
   */
  private VaultBase getOrCreateVault(IdentityVaultConfig config, boolean silent)
  {
    VaultBase vault = vaults.get(config.key);
    if (vault == null)
    {
      vault = buildVault(config, silent);
      vaults.put(config.key, vault);
    }
    return vault;
  }

  public static VaultBase findVault(String key)
  {
    return vaults.get(key);
  }

  /**
   * Gets the HashMap of Vault Properties used to construct Vault Objects
   * @param config An IdentityVaultConfig object, the configuration for the Vault
   * @param activity the containing activity, used for obtaining a SharedPreferences object
   * @return the generated HashMap of properties
   */
  public static HashMap<String, String> buildVaultProperties(IdentityVaultConfig config, AppCompatActivity activity)
  {
    HashMap<String, String> properties = new HashMap<String, String>();
    // The persisted-values file is always "iv:" + key. If it already holds "data", the data file
    // and biometric key use the bare key. Otherwise both embed type and device security type, e.g.
    // key "auth", type "DeviceSecurity", "Both" gives "iv:auth-DeviceSecurity[Both]" and
    // "auth-DeviceSecurity[Both]". A null deviceSecurityType is formatted as "null".
    SharedPreferences persistedValues = activity.getSharedPreferences("iv:" + config.key, Context.MODE_PRIVATE);
    properties.put("persistedValuesSharedPrefsName", "iv:" + config.key);
    if(persistedValues.contains("data"))
    {
      properties.put("dataSharedPrefsName", "iv:" + config.key);
      properties.put("biometricCypherKey", config.key);
    }
    else
    {
      properties.put("dataSharedPrefsName", String.format("iv:%s-%s[%s]", config.key, config.type, config.deviceSecurityType));
      properties.put("biometricCypherKey", String.format("%s-%s[%s]", config.key, config.type, config.deviceSecurityType));
    }
    return properties;
  }

  /**
   * Attempts to unlock the vault referenced by the given IdentityVaultConfig.
   * @param config
   * @throws VaultException
   */
  public void unlockVault(IdentityVaultConfig config) throws VaultException
  {
    VaultBase vault = getOrCreateVault(config, true);

    // Save values
    HashMap<String, String> values = new HashMap<>();
    String oldSessionKey = vault.sessionKey;
    // A force-locked device security vault is rebuilt without carrying its data over, because its
    // values are not read.
    if ((vault instanceof DeviceSecurityWeakVault && ((DeviceSecurityWeakVault) vault).forceLocked)
      || (vault instanceof DeviceSecurityStrongVault && ((DeviceSecurityStrongVault) vault).forceLocked))
    {
      //  don't attempt to read values

    }
    else if (oldSessionKey == null && config.type.equals("CustomPasscode"))
    {
      // Thrown before anything is cleared, so the vault and its map entry stay untouched.
      throw new PasscodeSetRequiredException(true);
    }
    else if (!vault.isEmpty())
    {
      // Data is read only after unlocking, and before clearVault below discards it.
      vault.ensureUnlocked();
      values = vault.getVaultData();
    }


    //Clear vault

    try
    {
      vault.clearVault();
      if (config.type.equals("DeviceSecurity") && vault.config.type.equals("DeviceSecurity"))
      {
        // clearTypes runs only when both the requested config and the existing vault are
        // DeviceSecurity.
        vault.clearTypes();
      }

      // Check to see if session is scoped.
      VaultBase newVault;
      // A vault already placed in the session registry for this key is reused instead of building
      // a new one from config.
      if (VaultSessionRegistry.current != null && VaultSessionRegistry.current.config.key.equals(config.key))
      {
        newVault = VaultSessionRegistry.current;
      }
      else
      {
        // No existing session, create Vault using given config.
        newVault = createVault(config);
      }

      if (newVault instanceof CustomPasscodeVault)
      {
        // Keeps the passcode-derived session key so the rebuilt vault can hold the copied data
        // without a new passcode.
        newVault.sessionKey = oldSessionKey;
      }
      if (newVault.config.type.equals("DeviceSecurity") && VaultSessionRegistry.current == null)
      {
        // A newly built DeviceSecurity vault is registered as current while its data is written,
        // then cleared at the end of the success path.
        VaultSessionRegistry.current = newVault;
      }
      if (!values.isEmpty())
      {
        newVault.setVaultData(values);
      }

      vaults.put(newVault.config.key, newVault);
      // Reset only on success. If an exception is thrown above, the registry keeps whatever it
      // held.
      VaultSessionRegistry.current = null;


      // Set callbacks
      if (vault.lockCallback != null)
      {
        newVault.setLockCallback(vault.lockCallback);
      }

      if (vault.unlockCallback != null)
      {
        newVault.setUnlockCallback(vault.unlockCallback);
      }

      if (vault.errorCallback != null)
      {
        newVault.setErrorCallback(vault.errorCallback);
      }

      if (listener != null)
      {
        listener.apply(config);
      }
    }
    catch (VaultException ex)
    {

      // Rollback: the old vault gets its session key and data back and is put back in the map
      // before the error is reported and rethrown.
      if (oldSessionKey != null)
      {
        vault.sessionKey = oldSessionKey;
      }

      if (values != null)
      {
        vault.setVaultData(values);
      }

      vaults.put(vault.config.key, vault);

      vault.reportError(ex);
      throw ex;
    }
  }

  /**
   * Iterate through all vaults and call onAppPaused.
   */
  protected void lockAllVaults()
  {
    // Covers every vault in the static map, including ones created through other VaultManager
    // instances.
    for(Map.Entry<String, VaultBase> vault : vaults.entrySet()){
      vault.getValue().onAppPaused();
    }
  }

  /**
   * Initialize a vault and prompt for authentication if necessary.
   * @throws VaultException
   */
  protected void initVault(IdentityVaultConfig config) throws PasscodeNotSetException, SystemPasscodeNotSupportedException, DeviceSecurityNotEnabledException, VaultTypeMismatchException
  {
    // check to see if a vault with the key already exists, if not create a new vault
    // Vaults are set in a static hash map and are resued if they already exist
    VaultBase vault = getVault(config);

    try
    {
      // Checked before onAppResumed, so a mismatched vault is force-locked and never resumed.
      verifyVaultType(vault);
      vault.onAppResumed();

    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }

  /**
   * verifyVaultType will check the Shared Preferences to see if the Vault Strength is either Strong or Weak depending on
   *   whether the current vault is DeviceSecurityStrongVault or DeviceSecurityWeakVault.  Then use the VaultFactory to create
   *   a new vault and compare it's class type with the current vault's class type.
   * If they do not match, the current vault's force locked
   *   property is set to true, then a VaultTypeMismatchException is thrown.
   * If the vault class types match, method will exit and not throw an exception
   * @param vault the current vault to check
   * @throws VaultTypeMismatchException
   */
  protected void verifyVaultType(VaultBase vault) throws PasscodeNotSetException, SystemPasscodeNotSupportedException, DeviceSecurityNotEnabledException, VaultTypeMismatchException
  {
    if (vault instanceof DeviceSecurityStrongVault || vault instanceof DeviceSecurityWeakVault)
    {
      var properties = buildVaultProperties(vault.config, activity);
      String persistedValuesSharedPrefsName = properties.get("persistedValuesSharedPrefsName");
      String deviceStrength = VaultBase.getVaultStrength(persistedValuesSharedPrefsName, this.activity);

      // A silent probe only for class comparison; it is never stored in the map.
      VaultBase newVault = VaultFactory.create(this.activity, vault.config, SecurityProvider.getInstance(), true);
      // This mismatches when the stored strength is "Strong" but the vault is weak, or the stored
      // strength is something else but the vault is strong. A null stored strength skips this
      // test, leaving only the class comparison.
      if ((deviceStrength != null && ((deviceStrength.equals("Strong")) == (vault instanceof DeviceSecurityWeakVault)))
      || !newVault.getClass().equals(vault.getClass()))
      {
        if (vault instanceof DeviceSecurityStrongVault)
        {
          ((DeviceSecurityStrongVault)vault).setForceLocked(true);
        }

        if (vault instanceof DeviceSecurityWeakVault)
        {
          ((DeviceSecurityWeakVault)vault).setForceLocked(true);
        }
        // The force lock stays set on the cached vault; upgradeVault later replaces such a vault.
        throw new VaultTypeMismatchException(vault.config);
      }
    }
  }

  public void ensureUnlocked(IdentityVaultConfig config) throws VaultException
  {
    VaultBase vault = getOrCreateVault(config, true);

    try
    {
      vault.ensureUnlocked();
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }

  public boolean isUnlocked(IdentityVaultConfig config)
  {
    VaultBase vault = getVault(config);
    return !vault.isLocked();
  }

  public String exportValues(IdentityVaultConfig config) throws VaultException
  {
    VaultBase vault = getVault(config);

    try
    {

      HashMap<String, String> data = vault.getVaultData();
      JSONObject jsonObject = new JSONObject(data);
      return jsonObject.toString();
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }

  @SneakyThrows
  public String getKeys(IdentityVaultConfig config)
  {
    VaultBase vault = getVault(config);
    try
    {
      String[] keyArray = vault.getKeys();
      if (keyArray == null)
      {
        // A null key list is returned as "[]".
        keyArray = new String[0];
      }
      JSONArray jsonKeys;
      jsonKeys = new JSONArray(keyArray);

      return jsonKeys.toString();
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
    catch (JSONException ex)
    {
      // Falls through to the generic VaultException below, so the caller still gets a reported
      // error.
      ex.printStackTrace();
    }
    VaultException vaultException = new VaultException("Error in getKeys");
    vault.reportError(vaultException);
    throw vaultException;
  }

  public String getValue(IdentityVaultConfig config, String key) throws VaultException
  {
    VaultBase vault = getVault(config);
    try
    {
      return vault.getValue(key);
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }

  public IdentityVaultConfig getConfig(IdentityVaultConfig config)
  {
    VaultBase vault = getVault(config);
    return vault.config;
  }

  public void importValues(IdentityVaultConfig config, String jsonValues) throws VaultException
  {
    VaultBase vault = getVault(config);
    try
    {
      HashMap<String, String> data =  new HashMap<>();
      //convert json string into HashMap
      JSONObject jsonObject = new JSONObject(jsonValues);
      var it = jsonObject.keys();
      String key, value;
      while (it.hasNext())
      {
        key = it.next();
        value = jsonObject.getString(key);
        data.put(key, value);
      }
      // Reached only after the whole JSON parsed, so a malformed string leaves the vault
      // unchanged.
      vault.setVaultData(data);
    }
    catch (VaultException e)
    {
      vault.reportError(e);
      throw e;
    }
    catch (JSONException e)
    {
      VaultException vaultException = new VaultException("VaultManager.importValues, " + e);
      vault.reportError(vaultException);
      throw vaultException;
    }
  }

  public boolean isLocked(IdentityVaultConfig config)
  {
    // Builds the vault silently if this key has none yet.
    VaultBase vault = getOrCreateVault(config, true);
    return vault.isLocked();
  }

  /**
   *
   * @param config The configuration for this vault.
   */
  public boolean isBiometricEnabled(IdentityVaultConfig config)
  {
    VaultBase vault = getVault(config);
    return SecurityProvider.getInstance().isBiometricsEnabled(this.activity);
  }

  public void lockVault(IdentityVaultConfig config)
  {
    VaultBase vault = getVault(config);
    vault.lock(false);
  }

  /**
   * Attempts to upgrade an existing vault based on the current security strength (weak or strong)
   * If a force locked device security vault is found, the old vault is cleared,
   *    a new vault is created by the VaultFactory and the old vaults callbacks are added to the new vault
   * @param config
   */
  protected void upgradeVault(IdentityVaultConfig config) throws VaultException
  {
    VaultBase currentVault = vaults.get(config.key);

    // Acts only on a cached device security vault that verifyVaultType force-locked; otherwise
    // this is a no-op.
    if (currentVault != null && (currentVault instanceof DeviceSecurityStrongVault || currentVault instanceof DeviceSecurityWeakVault))
    {
      boolean currentStrongForceLocked = (currentVault instanceof  DeviceSecurityStrongVault) && ((DeviceSecurityStrongVault)currentVault).forceLocked;
      boolean currentWeakForceLocked = (currentVault instanceof  DeviceSecurityWeakVault) && ((DeviceSecurityWeakVault)currentVault).forceLocked;
      if (currentStrongForceLocked || currentWeakForceLocked)
      {
        currentVault.clearVault();
        // The replacement is built silently from the current device strength. The old vault's data
        // was cleared and is not copied.
        VaultBase newVault = VaultFactory.create(this.activity, config, SecurityProvider.getInstance(), true);
        if (currentVault.lockCallback != null)
        {
          newVault.lockCallback = currentVault.lockCallback;
        }
        if (currentVault.unlockCallback != null)
        {
          newVault.unlockCallback = currentVault.unlockCallback;
        }
        if (currentVault.errorCallback != null)
        {
          newVault.errorCallback = currentVault.errorCallback;
        }

        vaults.remove(config.key);
        vaults.put(config.key, newVault);
      }
    }
  }

  public void setListener(VaultCallback listener)
  {
    this.listener = listener;
  }

  public void setOnLockCallback(IdentityVaultConfig config, VaultCallback cb)
  {
    VaultBase vault = getOrCreateVault(config, true);
    vault.setLockCallback(cb);
  }

  public void setOnUnlockCallback(IdentityVaultConfig config, VaultCallback cb)
  {
    VaultBase vault = getVault(config);
    vault.setUnlockCallback(cb);
  }

  public void setOnLogoutCallback(IdentityVaultConfig config, VaultCallback cb)
  {
    VaultBase vault = getVault(config);
    vault.setErrorCallback(cb);
  }

  public void removeValue(IdentityVaultConfig config, String key) throws VaultException
  {
    VaultBase vault = getVault(config);
    try
    {
      vault.removeValue(key);
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }

  public void setSessionKey(IdentityVaultConfig config, String sessionKey)
  {
    VaultBase vault = getVault(config);
    vault.setSessionKey(sessionKey);
  }

  /**
   * Stores a value using the specified key. If a value already exists for that
   * key, it will be replaced with the new value.
   *
   * @param key   The key to store the value under.
   * @param value The value to store.
   * @throws VaultException If the value cannot be stored.
   */
  public void setValue(IdentityVaultConfig config, String key, String value) throws VaultException
  {
    VaultBase vault = getVault(config);
    try
    {
      vault.putValue(key, value);
    }
    catch (VaultException e)
    {
      vault.reportError(e);
      throw e;
    }
  }

  public void onActivityAttached(IdentityVaultConfig config, Activity activity)
  {
    // Every other method reaches SharedPreferences through this activity, so this must run before
    // any vault is built.
    this.activity = (AppCompatActivity) activity;
    if (config.unlockVaultOnLoad)
    {
      VaultBase vault = getVault(config);
      vault.unlockOnStart();
    }
  }

  public void resetVault(IdentityVaultConfig config) throws VaultException
  {
    VaultBase vault = getVault(config);
    try
    {
      vault.clearVault();
    }
    catch (VaultException ex)
    {
      vault.reportError(ex);
      throw ex;
    }
  }
}
