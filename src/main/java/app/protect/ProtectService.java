/*
 * Binder interface combining the process, core, security and super-process service contracts into
 * one type.
 */
package app.protect;

import android.os.IInterface;

import core.SpCoreService;
import app.process.ProcessService;
import security.SecurityService;
import app.process2.SuperProcessService;

public interface ProtectService extends IInterface, ProcessService, SpCoreService, SecurityService, SuperProcessService {
}
