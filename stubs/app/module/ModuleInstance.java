// Stand-in for the Google Mobile Ads SDK's shrunk module instance (the SDK is not served): its owner and context.
package app.module;

import app.context.ModuleContext;

import com.google.android.gms.internal.ads.ModuleOwner;

public final class ModuleInstance {
    public final ModuleOwner owner;
    public final ModuleContext context;

    public ModuleInstance(ModuleOwner owner, ModuleContext context) {
        this.owner = owner;
        this.context = context;
    }
}
