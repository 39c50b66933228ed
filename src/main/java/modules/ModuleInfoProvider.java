/*
 * Declares one method that returns a raw List; implementers decide its element type and contents.
 */
package modules;

import java.util.List;

public interface ModuleInfoProvider {
    List getModuleInfo();
}
