/* Stand-in for the vivo union SDK (vivo sign-in, billing and channel service), which no registry serves. */
package com.vivo.unionsdk.cmd;

/** A command for the vivo service app, carrying its parameters as text. */
public abstract class BaseCommand {
    private String params;

    public void setParams(String params) {
        this.params = params;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + params + ")";
    }
}
